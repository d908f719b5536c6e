/*
 * Dialog shown when a playlist ends. onAttach fills the view model from the screen component.
 * onViewCreated binds the title and description LiveData to the views and the four buttons to view
 * model handlers. It then reads the ended playlist from the end manager's state. If that state
 * holds no playlist, the dialog closes at once. Otherwise the manager's state is cleared in the
 * manager's scope while the view model shows the playlist in its own scope.
 */
package com.obrezo.app.ui.playlistDetail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.obrezo.app.databinding.PlaylistEndDialogBinding
import com.obrezo.jr.R
import app.jobs.screenComponent
import dialogs.PlaylistEndNavigation
import kotlinx.coroutines.launch
import playlists.PlaylistEndViewModel
import usecases.PlaylistEndUseCase
import viewbinding.viewBinding

class PlaylistEndDialog : DialogFragment(R.layout.playlist_end_dialog) {
    private val binding by viewBinding(PlaylistEndDialogBinding::bind)
    val viewModel by viewModels<PlaylistEndViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = screenComponent()
        component.playlistPlayer()
        viewModel.channelPlayer = component.channelPlayer()
        viewModel.adsManager = component.adsManager()
        viewModel.castManager = component.castManager()
        val appComponent = component.appComponent
        viewModel.playlistEndUseCase = PlaylistEndUseCase(appComponent.playlistEndManagerProvider.get())
        viewModel.messagePresenter = component.messagePresenterProvider.get()
        viewModel.memberRepository = appComponent.memberRepository()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            playlistTitle.observe(viewLifecycleOwner) { title ->
                binding.titleText.text = title
                // The title goes into both the layout's text view and the dialog window's title.
                requireDialog().setTitle(title)
            }
            playlistDescription.observe(viewLifecycleOwner) { description ->
                binding.descriptionText.text = description
            }
        }
        with(binding) {
            replayBtn.setOnClickListener { viewModel.onReplayClicked() }
            doneBtn.setOnClickListener { viewModel.onDoneClicked() }
            viewMoreBtn.setOnClickListener { viewModel.onViewMoreClicked() }
            shareBtn.setOnClickListener { viewModel.onShareClicked() }
        }
        // Set after the click listeners, but clicks are only delivered once onViewCreated has
        // returned, so the handlers see it.
        viewModel.navigation = PlaylistEndNavigation(findNavController())
        val manager = viewModel.playlistEndUseCase.manager
        val endedPlaylist = manager.state?.playlist
        // A missing state and a state without a playlist both close the dialog, and nothing is
        // cleared or shown.
        if (endedPlaylist == null) {
            viewModel.close()
            return
        }
        // Clearing runs in manager.scope, so it follows the manager's lifetime rather than this
        // dialog's. The playlist was captured beforehand, so showing it does not depend on which
        // launch runs first.
        manager.scope.launch { manager.clearState() }
        viewModel.viewModelScope.launch { viewModel.showEndedPlaylist(endedPlaylist) }
    }
}
