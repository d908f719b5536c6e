/*
 * Routes values from several flows into a ChannelsViewModel, and kind picks the flow. Kind 0
 * applies a style filter Result, and kind 1 applies a new followed channels list. Kind 2 only
 * rebuilds from the current channels, and any other kind stores a ConnectivityMode and redraws the
 * cells. Kinds 0 and 1 may register the track listener before updating the channels.
 */
package app.channel.follow

import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.filters.Channel
import app.filters.ChannelFilter as ChannelStyle
import app.connectivity2.ConnectivityMode
import kotlinx.coroutines.flow.FlowCollector

class ChannelsFlowCollector<T>(
    private val viewModel : ChannelsViewModel,
    private val kind: Int
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (kind) {
            // Style filter result
            0 -> {
                val result = value as Result<*>
                if (result is Success) {
                    val channelFilter = result.value as ChannelStyle
                    // A hidden filter clears the title to null, while its channels are still
                    // applied.
                    viewModel.mutableCells.value = if (channelFilter.visible) channelFilter.name else null

                    if (viewModel.showNowPlayingInfo) {
                        val trackManager = viewModel.currentTrackManager()
                        // The listener set is copied, extended and assigned back. Because it is a
                        // set, adding a listener that is already there changes nothing.
                        val listeners = trackManager.listeners.toMutableSet()
                        listeners.add(viewModel.trackListener)
                        trackManager.listeners = listeners
                        trackManager.notifyListeners()
                    }

                    viewModel.updateChannels(channelFilter.channels)
                    return
                }

                if (result is Failure) {
                    viewModel.mutableEvents.value = FilterErrorType.UNKNOWN_STYLE_FILTER
                    (viewModel.navigation as ChannelsView).navigateToChannelsRoot()
                    return
                }

                // A result that is neither Success nor Failure fails loudly.
                throw NoWhenBranchMatchedException()
            }

            // Followed channels changed
            1 -> {
                val channels = value as List<Channel>
                viewModel.log.info("updating channels upon followed channels update")
                // Outside followed mode, the new list is only stored, and the channels on screen
                // are rebuilt if they exist.
                if (viewModel.currentPlayback != ChannelsMode.FOLLOWED) {
                    viewModel.followedChannels = channels
                    viewModel.channels?.let { viewModel.updateChannels(it) }
                } else if (channels.isEmpty()) {
                    viewModel.channelItems = listOf()
                    viewModel.channels = listOf()
                    viewModel.mutableMessages.value = NoFollowedChannels.INSTANCE
                } else {
                    if (viewModel.showNowPlayingInfo) {
                        val trackManager = viewModel.currentTrackManager()
                        val listeners = trackManager.listeners.toMutableSet()
                        listeners.add(viewModel.trackListener)
                        trackManager.listeners = listeners
                        trackManager.notifyListeners()
                    }

                    viewModel.updateChannels(channels)
                }
            }

            2 -> {
                val channels = value as List<*>
                // The emitted list is not read; this only triggers a rebuild, and nothing happens
                // when channels is null.
                viewModel.channels?.let { viewModel.updateChannels(it) }
            }

            else -> {
                viewModel.mutableNowPlaying.value = value as ConnectivityMode
                viewModel.emitChannelCells()
            }
        }
    }
}
