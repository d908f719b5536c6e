/*
 * Shows a compact player bar and fills it from LiveData on a view model that belongs to this
 * fragment. It hides the bar while the controls view model, which is shared across the activity,
 * reports the player as expanded. onAttach hands the player view model its collaborators before
 * any view exists. onViewCreated then registers every observer and the click listener, and calls
 * observePlayerInfo last. The secondary label is rebuilt from both the playback status and the
 * track info whenever either one changes.
 */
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
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import com.obrezo.jr.R
import app.player3.CollapsedPlayerBinder
import app.channels.CacheAvailabilityChecker
import app.core4.OfflinePlayableChecker
import app.channels.TargetHolder
import app.jobs.screenComponent
import app.player2.PlaybackState
import app.player2.PlayerControlsViewModel
import app.player2.ChannelLiveData
import app.player2.HighlightType as ProgressStyle
import app.offline.cleanup.OfflineContentManager
import viewbinding.viewBinding
import playbackinfo.PlaybackInfoCache

class CollapsedPlayerFragment : Fragment(R.layout.fragment_player_collapsed) {

    /**
     * Set in onAttach. Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * viewModels() scopes this instance to the fragment, so it survives configuration changes but
     * is not shared with other fragments.
     */
    private val playerViewModel: ChannelLiveData by viewModels()
    /**
     * activityViewModels() returns the activity's instance, so playerExpanded here is the same
     * value every fragment in the activity sees.
     */
    private val playlistsViewModel: PlayerControlsViewModel by activityViewModels()

    private val binding by viewBinding(CollapsedPlayerBinder.binder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = screenComponent(this).appComponent.viewModelFactoryProvider.get()
        // Hands the view model its dependencies from the screen component.
        val component = screenComponent(this)
        val viewModel = playerViewModel
        val appComponent = component.appComponent
        viewModel.webServiceClient = appComponent.check()
        viewModel.onUserContextUpdateUseCase = component.sessionInfo()
        // This cast fails with ClassCastException during attach if the provider returns anything
        // other than a PlaybackInfoCache.
        viewModel.trackPlayerInfoStream = appComponent.playbackControllerProvider.get() as PlaybackInfoCache
        viewModel.getChannelListeningHistoryUseCase = TargetHolder(appComponent.userPlaybackProvider.get())
        viewModel.getPlaylistListeningHistoryUseCase = TargetHolder(appComponent.userPlaybackProvider.get())
        viewModel.playerContentUseCase = CacheAvailabilityChecker(appComponent.playerManager())
        viewModel.isPlayingLiveUseCase = component.createTrackPlayerInfoObserver()
        viewModel.sessionManager = appComponent.connectivityModeUseCase()
        viewModel.isContentInPlayerOfflinePlayableUseCase = OfflinePlayableChecker(
            appComponent.playerManager(),
            appComponent.offlineContentManagerProvider.get() as OfflineContentManager
        )
        viewModel.watchlistUseCase = appComponent.transportGateway()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both this observer and the status observer call updateSecondaryInfo, because the label
        // depends on both values. The function reads the current values directly instead of using
        // the emitted one.
        playerViewModel.trackDisplayInfo.observe(viewLifecycleOwner) {
            updateSecondaryInfo()
        }
        playerViewModel.channelPrimaryInfo.observe(viewLifecycleOwner) {
            binding.collapsedPrimaryInfoLabel.text = it
        }
        playerViewModel.status.observe(viewLifecycleOwner) {
            updateSecondaryInfo()
        }
        playerViewModel.progressStyle.observe(viewLifecycleOwner) {
            setProgressStyle(it)
        }
        // INVISIBLE keeps the bar's layout space while it is hidden behind the expanded player.
        // The button is disabled so it cannot be tapped during that time.
        playlistsViewModel.playerExpanded.observe(viewLifecycleOwner) { expanded ->
            view.visibility = if (expanded) View.INVISIBLE else View.VISIBLE
            binding.collapsedPlayPauseButtonImageButton.isEnabled = !expanded
        }

        playerViewModel.progress.observe(viewLifecycleOwner) {
            binding.collapsedProgressBar.progress = it
        }

        playerViewModel.featuredFavoriteSelected.observe(viewLifecycleOwner) {
            binding.collapsedPlayPauseButtonImageButton.isSelected = it
        }

        binding.collapsedPlayPauseButtonImageButton.setOnClickListener {
            playerViewModel.onFeaturedFavoriteClicked()
        }

        // This runs on every onViewCreated, so it is called again each time the fragment's view is
        // recreated.
        playerViewModel.observePlayerInfo()
    }

    private fun setProgressStyle(progressStyle: ProgressStyle) {
        // The when is used as an expression, so it must cover every HighlightType. Adding a new
        // value stops compilation until a drawable is mapped for it.
        val progressStyleId = when (progressStyle) {
            ProgressStyle.NONE -> R.drawable.collapsed_player_horizontal_progress
            ProgressStyle.LIVE -> R.drawable.collapsed_player_horizontal_progress_on_air
            ProgressStyle.OFFLINE -> R.drawable.collapsed_player_horizontal_progress_offline
        }
        // Passing a null theme loads the drawable without theme attributes applied.
        binding.collapsedProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, progressStyleId, null)
    }

    private fun updateSecondaryInfo() {
        with (binding) {
            val playbackState = playerViewModel.status.value
            // For PLAYING with artist "A" and title "T" the label is "A - T". For PLAYING with a
            // null title or no track info it is empty but still visible. For BUFFERING it is the
            // buffering string. Any other state gives "" and the label is hidden.
            val labelToDisplay = when (playbackState) {
                PlaybackState.PLAYING ->
                    playerViewModel.trackDisplayInfo.value?.takeIf { it.displayTitle != null }?.let { "${it.displayArtist} - ${it.displayTitle}" } ?: ""
                PlaybackState.BUFFERING ->
                    getString(R.string.buffering)
                else -> ""
            }
            collapsedSecondaryInfoLabel.text = labelToDisplay
            // Visibility depends only on the state, not on whether the text is empty.
            collapsedSecondaryInfoLabel.isVisible =
                playbackState == PlaybackState.BUFFERING || playbackState == PlaybackState.PLAYING
        }
    }
}
