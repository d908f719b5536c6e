/*
 * Turns each incoming value into emissions on a FlowCollector, choosing the steps by the integer
 * variant given at construction, while owner supplies what the chosen branch works on. Variants 0,
 * 1 and the default build a flow from the value and collect it into the collector, falling back to
 * a SimpleFlow when no content id or duration is found. Variant 2 applies a suspend function and
 * emits its result once, and variants 3 and 4 unpack an array into a pair or triple transform.
 * Each branch casts owner to its own type, so an owner that does not match the variant fails with
 * a ClassCastException.
 */
package offline.content

import androidx.lifecycle.j1_2
import androidx.room.CoroutinesRoom
import combining.PairTransform
import app.artwork.Content
import content.ContentItem
import devinspect.CombinedFlow
import devinspect.DevInspectOfflineContentFragment
import devinspect.InspectedItem
import devinspect.SelectedState
import flowmaps.SimpleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import my.j
import offlinedb.ContentDurationQuery
import offlinedb.OfflineContentDaoImpl
import app.offline2.OfflineTrackRepository
import offlinemode.ContentStateTransform
import app.offline.cleanup.OfflineContentManager
import offlinemode.PlayableDownloadState
import org.joda.time.Duration
import queries.FallbackBlock
import screens.OfflineStateHolder
import app.player.session.TripleTransform

// One flow transform per variant; owner holds what the variant works on.
class OfflineContentContinuation(private val variant: Int, private val owner: Any?) {

    /**
     * Fixes the variant at 2, so each invoke passes the value through transform and emits the
     * result.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(2, transform)

    /**
     * In variants 0, 1 and the default this suspends until the built flow finishes collecting.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (variant) {
            0 -> {
                // A null value, or a ContentItem that is not Content, leaves contentId null and
                // selects the fallback flow.
                val item = value as ContentItem?
                val contentId = (item as? Content)?.contentId
                val flow: Flow<*> = if (contentId != null) {
                    val manager = (owner as OfflineStateHolder).manager as OfflineContentManager
                    val offlineContent = manager.offlineContent
                    val repositoryState = manager.repository.observeState()
                    val transform = ContentStateTransform(manager, contentId, null)
                    val combined = CombinedFlow(offlineContent, repositoryState, transform)
                    j.l(SimpleFlow(combined, 2))
                } else {
                    SimpleFlow(FallbackBlock(2, 2, null))
                }
                flow.collect(collector)
            }
            1 -> {
                val items = value as List<*>
                // Only the first item whose state is SelectedState counts, so an empty list or a
                // list with no selected item falls through to SimpleFlow(items, 4).
                val selected = items.firstOrNull { (it as InspectedItem).state == SelectedState } as InspectedItem?
                val entry = selected?.entry
                val contentId = if (entry != null) entry.content.contentId else null
                val flow: Flow<*> = if (contentId != null) {
                    val useCase = (owner as DevInspectOfflineContentFragment).devInspectOfflineContentUseCase
                    CombinedFlow(useCase.observe(contentId), items, contentId)
                } else {
                    SimpleFlow(items, 4)
                }
                flow.collect(collector)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val transform = owner as suspend (Any?) -> Any?
                collector.emit(transform(value))
            }
            3 -> {
                // The array needs at least two elements, and values[0] and values[1] become the
                // pair transform's arguments in that order.
                val values = value as Array<*>
                (owner as PairTransform).transform(collector, values[0], values[1])
            }
            4 -> {
                // As in variant 3, but the array needs at least three elements.
                val values = value as Array<*>
                (owner as TripleTransform).transform(collector, values[0], values[1], values[2])
            }
            else -> {
                // A null duration yields SimpleFlow(null, 4) and no database query.
                val duration = value as Duration?
                val flow: Flow<*> = if (duration != null) {
                    val trackRepository = (owner as j1_2).b as OfflineTrackRepository
                    // Joda's standardSeconds truncates to whole seconds, so a duration of 90500 ms
                    // queries with 90.
                    val standardSeconds = duration.standardSeconds
                    val dao = trackRepository.contentDao as OfflineContentDaoImpl
                    val downloadState = PlayableDownloadState.COMPLETED
                    // Room re-runs ContentDurationQuery whenever OfflineTrackEntity or
                    // OfflineContentEntity changes.
                    CoroutinesRoom.createFlow(
                        dao.database,
                        false,
                        arrayOf("OfflineTrackEntity", "OfflineContentEntity"),
                        ContentDurationQuery(standardSeconds, dao, downloadState, 2),
                    )
                } else {
                    SimpleFlow(null, 4)
                }
                flow.collect(collector)
            }
        }
    }
}
