/*
 * Swaps two channels while edit mode (OfflineState.ON) is active, and does nothing otherwise or
 * when channels is null. fromIndex and toIndex are positions in the displayed list. They are
 * shifted by the index of the first EditableChannelCellItem.
 */
package app.channel.follow

import app.content3.ContentItem2
import app.edit.OfflineState
import java.util.Collections
import kotlinx.coroutines.CoroutineScope

class ChannelSwapContinuation(
    private val viewModel: ChannelsViewModel2,
    private val fromIndex: Int,
    private val toIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.stateLiveData.value != OfflineState.ON) return
        val channels = viewModel.channels ?: return

        val updatedChannels = channels.toMutableList()
        val updatedItems = viewModel.channelItems.toMutableList()

        // Position of the first editable cell in the displayed list; indices are relative to it
        val editableStartIndex = (viewModel.savedState.value as? ChannelsList)?.items?.indexOfFirst {
            it is ContentItem2 && it.content is EditableChannelCellItem
        }

        // The swap happens only if an editable cell exists and neither index lies before it. For
        // example, with the start at 2, moving 5 to 3 swaps 3 and 1.
        if (editableStartIndex != null && editableStartIndex != -1 && fromIndex >= editableStartIndex &&
            toIndex >= editableStartIndex
        ) {
            Collections.swap(
                updatedChannels,
                toIndex - editableStartIndex,
                fromIndex - editableStartIndex
            )
            // Channels and items get the same swap so that their positions stay aligned, and then
            // both are written back and the cells redrawn.
            Collections.swap(
                updatedItems,
                toIndex - editableStartIndex,
                fromIndex - editableStartIndex
            )

            viewModel.channels = updatedChannels
            viewModel.channelItems = updatedItems
            viewModel.emitChannelCells()
        }
    }
}
