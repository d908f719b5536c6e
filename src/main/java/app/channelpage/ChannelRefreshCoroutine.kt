/*
 * Runs one channel page task, chosen by selector. Selector 0 loads track info or content detail
 * depending on connectivity; 1 and 2 load followed channels and track info. Selectors 3 to 5
 * collect the connectivity, access state and followed channel flows into ChannelUpdateListener
 * with selectors 0 to 2. Any other value handles a play request. The collecting branches suspend
 * until their job is cancelled or the flow completes.
 */
package app.channelpage

import androidx.lifecycle.viewModelScope
import app.access.OfflineDialogType
import app.access.OfflineUiState as UnavailableOffline
import kotlinx.coroutines.flow.filterNotNull
import member.FollowedChannelsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutine body launched by the channel page; [selector] picks the task to run.
 */
class ChannelRefreshCoroutine(private val viewModel : ChannelDetailViewModel, private val selector : Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when(selector) {
            0-> {
                if (viewModel.isConnectivityLimited) {
                    viewModel.loadTrackInfo()
                } else {
                    // Launched separately, so onPlayerStatesUpdated below runs without waiting for
                    // the content detail load.
                    viewModel.viewModelScope.launch { viewModel.loadContentDetail() }
                }
                viewModel.onPlayerStatesUpdated()
            }
            1->
                viewModel.loadFollowedChannels()
            2->
                viewModel.loadTrackInfo()
            3->
                viewModel.connectivityManager().state
                        .collect(ChannelUpdateListener(viewModel, 0))
            4->
                viewModel.offlineContentDetailDelegate.accessState.collect(ChannelUpdateListener(viewModel, 1))
            // Nulls are filtered out, so listener selector 2 only ever receives a list.
            5->
                (viewModel.onFollowedChannelsUpdateUseCase.target as FollowedChannelsManager).followedChannels
                        .filterNotNull().collect(ChannelUpdateListener(viewModel, 2))
            else-> {
                // Returns quietly if the state is not yet a ChannelDetailState.
                val state = viewModel.state.value as? ChannelDetailState ?: return
                // When the content is not playable, a dialog is shown only if access is
                // UnavailableOffline; otherwise nothing happens.
                if (!state.playState.isPlayable) {
                    // Explain why the content cannot be played while offline
                    if (state.accessState is UnavailableOffline) {
                        viewModel.offlineContentDetailDelegate.dialogEvent.value =
                                OfflineDialogType.WHY_NOT_PLAYABLE_IN_OFFLINE
                    }
                } else {
                    viewModel.transportUseCase.resolveTransport(viewModel.channel)
                }
            }
        }
    }
}
