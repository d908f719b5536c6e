/*
 * Renders one cell of a content grid by choosing a card composable from the fixed mode and the
 * runtime type of the item. Each branch builds a click and a long-click lambda around the item and
 * caches them in the composer's remembered slots, so the card gets the same lambda instances
 * across recompositions until an input changes. The OfflineItem branches open and close a replace
 * group around their slot use, while the other mode uses the slots directly.
 */
package app.ui.grid

import app.channels3.ChannelComposables
import app.channel.follow.ChannelFilter
import app.channel.follow.ListChannelCellItem
import app.events.DownloadMapper
import app.library.PlaylistCellItem
import app.offline3.OfflineChannel
import app.offline3.OfflineItem
import app.offline3.OfflinePlaylist
import compose.ComposeFailures
import androidx.compose.runtime.Composer
import app.ui.lazy.h_2

/**
 * Item content for a ContentGrid.
 * With [mode] 0 the item is an [OfflineItem], rendered as a channel or playlist card;
 * any other mode renders a [PlaylistCellItem].
 * The click callbacks are remembered per item and rebuilt only when the item or callback changes.
 */
class ContentGridRenderer(
    private val onItemClick: (Any) -> Unit,
    private val onItemLongClick: (Any) -> Unit,
    private val mode: Int,
) : (h_2, Any, Composer, Int) -> Unit {
    /**
     * The Composer must be the one currently composing, because every branch reads and writes its
     * remembered slots in a fixed order: click lambda first, then long-click lambda.
     */
    override fun invoke(
        parent: h_2,
        item: Any,
        composer: Composer,
        index: Int,
    ) {
        // The mode is fixed at construction, so every item passed to one renderer is expected to
        // be of the same kind.
        when (mode) {
            0 -> {
                // If mode is 0 and the item is not an OfflineItem, this cast throws
                // ClassCastException.
                val offlineItem = item as OfflineItem
                if (offlineItem is OfflineChannel) {
                    val composerImpl = composer
                    // Each branch passes its own constant to startReplaceGroup and closes with endReplaceGroup; a new
                    // branch should keep that same pairing.
                    composerImpl.startReplaceGroup(908327761)
                    // Channel cards in this grid are always built with ChannelFilter.ALL.
                    val cellItem = ListChannelCellItem(
                        offlineItem.content,
                        offlineItem.enabled,
                        offlineItem.stateIcons,
                        ChannelFilter.ALL,
                    )
                    // Uses the non-short-circuiting or, so both changed checks run on every
                    // composition and the slots they consume stay in the same order.
                    val clickChanged = composerImpl.changed(onItemClick) or composerImpl.changedInstance(offlineItem)
                    var onClick = composerImpl.rememberedValue()
                    // The stored lambda is reused unless an input changed or the slot holds Composer.Empty.
                    if (clickChanged || onClick === Composer.Empty) {
                        onClick = { onItemClick(offlineItem) }
                        composerImpl.updateRememberedValue(onClick)
                    }
                    // Repeats the click caching for the long-click callback, in the next
                    // remembered slot.
                    val longClickChanged = composerImpl.changed(onItemLongClick) or composerImpl.changedInstance(offlineItem)
                    var onLongClick = composerImpl.rememberedValue()
                    if (longClickChanged || onLongClick === Composer.Empty) {
                        onLongClick = { onItemLongClick(offlineItem) }
                        composerImpl.updateRememberedValue(onLongClick)
                    }
                    // The trailing 0 is passed as this call's last argument, with no bits taken
                    // from the caller.
                    ChannelComposables.ChannelItemCard(
                        cellItem,
                        onClick as () -> Unit,
                        onLongClick as () -> Unit,
                        composerImpl,
                        0,
                    )
                    composerImpl.endReplaceGroup()
                } else if (offlineItem is OfflinePlaylist) {
                    val composerImpl = composer
                    composerImpl.startReplaceGroup(908335984)
                    // Only content, enabled and stateIcons are copied from the offline playlist
                    // into the cell item.
                    val cellItem = PlaylistCellItem(offlineItem.content, offlineItem.enabled, offlineItem.stateIcons)
                    val clickChanged = composerImpl.changed(onItemClick) or composerImpl.changedInstance(offlineItem)
                    var onClick = composerImpl.rememberedValue()
                    if (clickChanged || onClick === Composer.Empty) {
                        onClick = { onItemClick(offlineItem) }
                        composerImpl.updateRememberedValue(onClick)
                    }
                    val longClickChanged = composerImpl.changed(onItemLongClick) or composerImpl.changedInstance(offlineItem)
                    var onLongClick = composerImpl.rememberedValue()
                    if (longClickChanged || onLongClick === Composer.Empty) {
                        onLongClick = { onItemLongClick(offlineItem) }
                        composerImpl.updateRememberedValue(onLongClick)
                    }
                    DownloadMapper.PlaylistItemCard(
                        cellItem,
                        onClick as () -> Unit,
                        onLongClick as () -> Unit,
                        composerImpl,
                        0,
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    // Any other OfflineItem subtype ends composition with the exception built by
                    // ComposeFailures.unmatchedBranch.
                    throw ComposeFailures.unmatchedBranch(composer, 908325857, false)
                }
            }

            else -> {
                // Any mode other than 0 expects a PlaylistCellItem, and this branch opens no
                // replace group.
                val playlistItem = item as PlaylistCellItem
                val composerImpl = composer
                val clickChanged = composerImpl.changed(onItemClick) or composerImpl.changedInstance(playlistItem)
                var onClick = composerImpl.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = { onItemClick(playlistItem) }
                    composerImpl.updateRememberedValue(onClick)
                }
                val longClickChanged = composerImpl.changed(onItemLongClick) or composerImpl.changedInstance(playlistItem)
                var onLongClick = composerImpl.rememberedValue()
                if (longClickChanged || onLongClick === Composer.Empty) {
                    onLongClick = { onItemLongClick(playlistItem) }
                    composerImpl.updateRememberedValue(onLongClick)
                }

                // The incoming int is shifted right by 3 and masked with 0xe before it becomes the
                // last argument; for example 56 shr 3 is 7, and 7 and 0xe gives 6.
                DownloadMapper.PlaylistItemCard(
                    playlistItem,
                    onClick as () -> Unit,
                    onLongClick as () -> Unit,
                    composerImpl,
                    (index shr 3) and 0xe,
                )
            }
        }
    }
}
