/*
 * Receives values from the flows that ChannelRefreshCoroutine collects and folds them into the
 * view model. The selector matches the source: 0 is a connectivity mode, 1 an access state, 2 a
 * followed channel list, and any other a nullable Duration. Values are cast without checks, so a
 * selector paired with the wrong flow throws ClassCastException on its first emit.
 */
package app.channelpage

import androidx.lifecycle.viewModelScope
import app.access.AccessState
import app.access.FollowedState
import app.filters.Channel
import app.connectivity2.ConnectivityMode
import app.connectivity2.OnlineMode
import app.content3.ContentItem
import app.statechange.StateUpdateLambdaNotifier
import app.stateupdate.NestedStateUpdate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.joda.time.Duration

/**
 * Collects connectivity, access state, followed channels and duration updates into the page state.
 */
class ChannelUpdateListener(private val viewModel : ChannelDetailViewModel, private val selector : Int): FlowCollector<Any?> {
    override suspend fun emit(value : Any?) {
        when(selector) {
            0-> {
                val connectedState = value as ConnectivityMode
                // Copies the followed state so its enabled flag follows whether the new mode is
                // online.
                viewModel.updateState(NestedStateUpdate(OfflineStateMapper<FollowedState, FollowedState>(connectedState, 0), 9))
                // All content sections are cleared on every connectivity emit, including a repeat
                // of the same mode, before the loads below start.
                viewModel.headerContent.value = null
                viewModel.featuredContent.value = null
                viewModel.duration.value = null
                viewModel.channelItems.value = null
                viewModel.recentContent.value = null
                viewModel.relatedContent.value = null
                viewModel.upcomingContent.value = null
                // When online, followed channels, track info and upcoming shows reload. When offline, content
                // detail reloads in its own job.
                if (connectedState is OnlineMode) {
                    // Selectors 1 and 2 load followed channels and track info.
                    viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 1))
                    viewModel.viewModelScope.launch { viewModel.loadUpcomingShows() }
                    viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 2))
                    viewModel.onPlayerStatesUpdated()
                } else {
                    viewModel.viewModelScope.launch { viewModel.loadContentDetail() }
                }
            }
            1-> {
                val access = value as AccessState
                viewModel.updateState(StateUpdateLambdaNotifier(5, viewModel, access))
            }
            2-> {
                @Suppress("UNCHECKED_CAST")
                val followed = value as List<Channel>
                // True when any followed channel has this channel's id; an empty list gives false.
                val isFollowed = followed.any { viewModel.channel.id == it.id }
                viewModel.updateState(NestedStateUpdate(StateUpdateLambda<FollowedState, FollowedState>(isFollowed, 1), 9))
                // Under limited connectivity, the channel items are rebuilt from
                // loadedChannelItems. FOLLOWED is removed from each item and added back only for
                // followed channels. For example, tags {FOLLOWED, X} on an item whose channel is
                // no longer followed become {X}. If loadedChannelItems is null, channelItems
                // becomes null.
                if (viewModel.isConnectivityLimited) {
                    viewModel.channelItems.value = viewModel.loadedChannelItems.value?.map { item ->
                        val isItemFollowed = followed.any { it.id == item.channel.id }
                        item.copy(tags = (item.tags - setOf(ContentItem.Category.FOLLOWED)) +
                                (if (isItemFollowed) setOf(ContentItem.Category.FOLLOWED) else emptySet()))
                    }
                }
            }
            else-> viewModel.duration.value = value as Duration?
        }
    }
}
