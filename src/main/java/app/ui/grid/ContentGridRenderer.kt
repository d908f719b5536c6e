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
import h1.o_2
import h1.p_2
import h1.t_2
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
) : (h_2, Any, p_2, Int) -> Unit {
    /**
     * Mode decides the expected item type; an item of the other type fails its cast with
     * ClassCastException.
     */
    override fun invoke(
        parent: h_2,
        item: Any,
        composer: p_2,
        index: Int,
    ) {
        when (mode) {
            0 -> {
                val offlineItem = item as OfflineItem
                if (offlineItem is OfflineChannel) {
                    val composerImpl = composer as t_2
                    // Each branch passes its own constant to W and closes with p(false); a new
                    // branch should keep that same pairing.
                    composerImpl.W(908327761)
                    // The filter is fixed to ChannelFilter.ALL for every channel card.
                    val cellItem = ListChannelCellItem(
                        offlineItem.content,
                        offlineItem.enabled,
                        offlineItem.stateIcons,
                        ChannelFilter.ALL,
                    )
                    // Kotlin's `or` does not short-circuit, so both checks always run; switching
                    // to || would skip the item check whenever the callback check is true.
                    val clickChanged = composerImpl.f(onItemClick) or composerImpl.h(offlineItem)
                    var onClick = composerImpl.L()
                    // The stored lambda is reused unless an input changed or the slot holds o_2.a.
                    if (clickChanged || onClick === o_2.a) {
                        onClick = { onItemClick(offlineItem) }
                        composerImpl.h0(onClick)
                    }
                    val longClickChanged = composerImpl.f(onItemLongClick) or composerImpl.h(offlineItem)
                    var onLongClick = composerImpl.L()
                    if (longClickChanged || onLongClick === o_2.a) {
                        onLongClick = { onItemLongClick(offlineItem) }
                        composerImpl.h0(onLongClick)
                    }
                    // Passes 0 as the last argument, unlike the non-zero mode branch, which
                    // derives it from index.
                    ChannelComposables.ChannelItemCard(
                        cellItem,
                        onClick as () -> Unit,
                        onLongClick as () -> Unit,
                        composerImpl,
                        0,
                    )
                    composerImpl.p(false)
                } else if (offlineItem is OfflinePlaylist) {
                    val composerImpl = composer as t_2
                    composerImpl.W(908335984)
                    val cellItem = PlaylistCellItem(offlineItem.content, offlineItem.enabled, offlineItem.stateIcons)
                    val clickChanged = composerImpl.f(onItemClick) or composerImpl.h(offlineItem)
                    var onClick = composerImpl.L()
                    if (clickChanged || onClick === o_2.a) {
                        onClick = { onItemClick(offlineItem) }
                        composerImpl.h0(onClick)
                    }
                    val longClickChanged = composerImpl.f(onItemLongClick) or composerImpl.h(offlineItem)
                    var onLongClick = composerImpl.L()
                    if (longClickChanged || onLongClick === o_2.a) {
                        onLongClick = { onItemLongClick(offlineItem) }
                        composerImpl.h0(onLongClick)
                    }
                    DownloadMapper.PlaylistItemCard(
                        cellItem,
                        onClick as () -> Unit,
                        onLongClick as () -> Unit,
                        composerImpl,
                        0,
                    )
                    composerImpl.p(false)
                } else {
                    // An OfflineItem that is neither a channel nor a playlist ends here, with the
                    // returned failure thrown.
                    throw ComposeFailures.unmatchedBranch(composer as t_2, 908325857, false)
                }
            }

            else -> {
                val playlistItem = item as PlaylistCellItem
                val composerImpl = composer as t_2
                val clickChanged = composerImpl.f(onItemClick) or composerImpl.h(playlistItem)
                var onClick = composerImpl.L()
                if (clickChanged || onClick === o_2.a) {
                    onClick = { onItemClick(playlistItem) }
                    composerImpl.h0(onClick)
                }
                val longClickChanged = composerImpl.f(onItemLongClick) or composerImpl.h(playlistItem)
                var onLongClick = composerImpl.L()
                if (longClickChanged || onLongClick === o_2.a) {
                    onLongClick = { onItemLongClick(playlistItem) }
                    composerImpl.h0(onLongClick)
                }

                // Last argument: index 20 gives 20 shr 3 = 2, and 2 and 0xe = 2; index 24 gives 3,
                // masked to 2 because bit 0 is dropped.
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
