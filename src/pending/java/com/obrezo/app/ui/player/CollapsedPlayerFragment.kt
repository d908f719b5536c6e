package com.obrezo.app.ui.player

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import collapsedplayer.ViewModelFactory
import com.obrezo.jr.R
import databinding.FragmentPlayerCollapsedBinding
import delegates.FavoritesDelegate
import delegates.ListenHistoryObserver
import app.channels.TargetHolder
import app.jobs.screenComponent
import playercontrols.PlaybackState
import app.player2.PlayerControlsViewModel
import playercontrols.PlayerHostViewModel
import playercontrols.ProgressStyle
import app.core4.ProxyHolder
import viewbinding.createViewBinding

/**
 * Collapsed player bar. It hides itself whenever the activity-shared host model reports the full
 * player as expanded.
 */
class CollapsedPlayerFragment : Fragment(R.layout.fragment_player_collapsed) {

    lateinit var viewModelFactory: ViewModelFactory

    private val playerViewModel: PlayerControlsViewModel by viewModels()
    /**
     * Scoped to the activity, so the expanded flag is shared with the other fragments that use
     * this host model.
     */
    private val playlistsViewModel: PlayerHostViewModel by activityViewModels()

    private val binding by createViewBinding(FragmentPlayerCollapsedBinding::bind)

    /**
     * The view model's dependencies are set here, before onViewCreated adds the observers that
     * read them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = screenComponent(this).appComponent.viewModelFactoryProvider.get()
        // Hands the view model its dependencies from the screen component.
        val component = screenComponent(this)
        val viewModel = playerViewModel
        val appComponent = component.appComponent
        viewModel.appState = appComponent.appState()
        viewModel.screenState = component.screenState()
        viewModel.playerController = appComponent.playerController()
        viewModel.listenHistoryDelegate = TargetHolder(appComponent.listenHistorySyncerProvider.get())
        viewModel.listenHistoryObserver = ListenHistoryObserver(appComponent.listenHistorySyncerProvider.get())
        viewModel.playbackSettings = appComponent.playbackSettings()
        viewModel.favoritesDelegate = FavoritesDelegate(appComponent.favoritesRepositoryProvider.get(), 0)
        component.screenNavigator()
        viewModel.connectivity = appComponent.connectivity()
        viewModel.proxyHolder = ProxyHolder(
            appComponent.offlineTracks(),
            appComponent.offlineContentManagerProvider.get()
        )
        viewModel.favoritesRepository = appComponent.favoritesRepositoryProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Track info and playback state both feed the secondary label, so a change to either
        // rebuilds it from the current values of both.
        playerViewModel.trackDisplayInfo.observe(viewLifecycleOwner) {
            updateSecondaryInfo()
        }
        playerViewModel.channelPrimaryInfo.observe(viewLifecycleOwner) {
            binding.collapsedPrimaryInfoLabel.text = it
        }
        playerViewModel.playbackState.observe(viewLifecycleOwner) {
            updateSecondaryInfo()
        }
        playerViewModel.progressStyle.observe(viewLifecycleOwner) {
            setProgressStyle(it)
        }
        // INVISIBLE, not GONE, keeps the bar's layout space while the full player covers it.
        playlistsViewModel.playerExpanded.observe(viewLifecycleOwner) { expanded ->
            view.visibility = if (expanded) View.INVISIBLE else View.VISIBLE
            binding.featuredFavoriteSelectedButton.isEnabled = !expanded
        }

        playerViewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.progress = it
        }

        playerViewModel.featuredFavoriteSelected.observe(viewLifecycleOwner) {
            binding.featuredFavoriteSelectedButton.isSelected = it
        }

        binding.featuredFavoriteSelectedButton.setOnClickListener {
            playerViewModel.onFeaturedFavoriteClicked()
        }

        playerViewModel.setupNavigation(findNavController())
    }

    /**
     * The when has no else branch, so adding a ProgressStyle entry will not compile until it is
     * given a drawable here.
     */
    private fun setProgressStyle(progressStyle: ProgressStyle) {
        val progressStyleId = when (progressStyle) {
            ProgressStyle.DEFAULT -> R.drawable.collapsed_player_horizontal_progress
            ProgressStyle.ON_AIR -> R.drawable.collapsed_player_horizontal_progress_on_air
            ProgressStyle.OFFLINE -> R.drawable.collapsed_player_horizontal_progress_offline
        }
        binding.progressBar.progressDrawable = ResourcesCompat.getDrawable(resources, progressStyleId, null)
    }

    /**
     * The label shows "Artist - Title" while PLAYING (for example "A - B"), or an empty string if
     * there is no track info yet. It shows the buffering string while BUFFERING. Every other
     * state, including a null value, gives an empty and hidden label.
     */
    private fun updateSecondaryInfo() {
        with (binding) {
            val playbackState = playerViewModel.playbackState.value
            val labelToDisplay = when (playbackState) {
                PlaybackState.PLAYING ->
                    playerViewModel.trackDisplayInfo.value?.let { "${it.artist} - ${it.title}" } ?: ""
                PlaybackState.BUFFERING ->
                    getString(R.string.buffering)
                else -> ""
            }
            collapsedSecondaryInfoLabel.text = labelToDisplay
            collapsedSecondaryInfoLabel.isVisible =
                playbackState == PlaybackState.BUFFERING || playbackState == PlaybackState.PLAYING
        }
    }
}
