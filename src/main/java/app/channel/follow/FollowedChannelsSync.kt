/*
 * Switches edit mode on or off depending on kind. Kind 0 sets ON and redraws the cells. Any other
 * kind needs non-null channels: it sets OFF, saves the current order as the followed channels and
 * redraws. With null channels, the mode stays unchanged.
 */
package app.channel.follow

import app.edit.OfflineState
import kotlinx.coroutines.CoroutineScope

class FollowedChannelsSync(
    private val viewModel   : ChannelsViewModel2,
    private val kind        : Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Enter edit mode
            0 -> {
                viewModel.stateLiveData.value = OfflineState.ON
                viewModel.emitChannelCells()
            }

            // Leave edit mode and save the new order
            else -> {
                val channel = viewModel.channels ?: return
                viewModel.stateLiveData.value = OfflineState.OFF
                viewModel.updateFollowedChannelsUseCase.updateFollowedChannels(channel)
                viewModel.emitChannelCells()
            }
        }
    }
}
