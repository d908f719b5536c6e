/*
 * Loads a channel by numeric id or, failing that, by slug. If neither finds one, it publishes a
 * not-found value, resets the event and navigates back. On success it stores the channel on the
 * view model, creates the offline content detail delegate for the channel key, waits for the first
 * access state and builds the initial ChannelDetailState. It then restarts the connectivity,
 * access state, followed channels and tracker jobs and registers the player listeners. The
 * delegate must be stored before job 4 starts, because that job collects the delegate's
 * accessState.
 */
package app.channelpage

import androidx.lifecycle.viewModelScope
import app.access.FollowedState
import app.channels.FunctionObserverAdapter
import app.connectivity2.OnlineMode
import app.navigation3.ChannelDetailNavigation
import playbackinfo.PlaybackInfoCache
import app.user.UserContextBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Loads the channel by id or slug, initialises the page state and starts the observers.
 */
class ChannelLoadCoroutine(private val channelId: Long?, private val slug: String?, private val viewModel: ChannelDetailViewModel, private val completion: ChannelDetailNavigation,private val trackerAction : UserContextBase) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If channelId is set but getChannelById returns null, the elvis falls through to the slug
        // lookup.
        val channel = channelId?.let { viewModel.getChannelUseCase.repository.getChannelById(channelId) } ?:
        slug?.let { viewModel.getChannelUseCase.repository.getChannelByKey(slug) }
        if (channel == null) {
            // The id wins over the slug when choosing the reason; NoChannelState is used only when
            // both are null.
            viewModel.channelNotFoundEvent.value = when {
                channelId != null -> ChannelIdState(channelId)
                slug != null -> ChannelSlugState(slug)
                else -> NoChannelState
            }
            // Set back to null straight after the emit, so the not-found value does not stay in
            // the event.
            viewModel.channelNotFoundEvent.value = null
            completion.navigateBack()
            return
        }

        viewModel.channel = channel
        val contentDetailDelegate = viewModel.offlineContentDetailMixin.create(viewModel.viewModelScope, viewModel.channel.idKey, completion)
        viewModel.offlineContentDetailDelegate = contentDetailDelegate
        // Suspends until the delegate's access state flow emits once; that value seeds both
        // playState and connectivityState.
        val accessState = contentDetailDelegate.accessState.first()
        val mutableState = viewModel.mutableState
        val playState = viewModel.playStateFor(accessState)
        // A null from isFollowed counts as not followed. The second flag is true only when the
        // current mode is OnlineMode.
        val followedState = FollowedState(viewModel.followedStateUseCase.isFollowed(channel) == true,
                viewModel.connectivityManager().currentMode() is OnlineMode,
                false)
        viewModel.onPlayerStatesUpdated()
        mutableState.value = ChannelDetailState(channel = channel,
                playState = playState,
                followedState = followedState,
                isLive = false,
                connectivityState = accessState)

        // Each job is cancelled before it is relaunched, so repeating a load leaves only one job
        // of each kind running.
        viewModel.connectivityJob?.cancel()
        // Selectors 3, 4 and 5 make ChannelRefreshCoroutine collect the connectivity, access state
        // and followed channel flows.
        viewModel.connectivityJob = viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 3))
        viewModel.accessStateJob?.cancel()
        viewModel.accessStateJob = viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 4))
        viewModel.followedChannelsJob?.cancel()
        viewModel.followedChannelsJob = viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 5))
        viewModel.trackerJob?.cancel()
        viewModel.trackerJob = viewModel.viewModelScope.launch(block = ChannelTrackerCoroutine(viewModel, trackerAction, 0))
        // Called again once the jobs are running.
        viewModel.onPlayerStatesUpdated()

        // Listen to player status and track updates
        viewModel.onPlayerStatusUpdateUseCase.addListener(viewModel.playerStatusUpdateContinuation)
        val listener = viewModel.onPlayerTrackUpdate
        (viewModel.onPlayerTrackUpdateUseCase.target as PlaybackInfoCache).bufferFlow.addListener(FunctionObserverAdapter(listener))
    }
}
