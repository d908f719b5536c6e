/*
 * Builds flows and lookups over the offline content held by one OfflineContentManager.
 * observeContent collects four flows for one content id: the manager's offline content, the
 * repository state, a progress flow made from two Room queries, and the mode flow. It passes these
 * flows to d0_2 together with a ContentCombineTransform. getPlayableItems reads the content
 * store's entries once and filters them.
 */
package offline.content

import androidx.room.CoroutinesRoom
import app.artwork.Content
import content.ContentCollection
import devinspect.CombinedFlow
import inspect.InspectFlow
import kotlinx.coroutines.flow.Flow
import my.d0_2
import offlinedb.OfflineContentDaoImpl
import offlinedb.TrackFlowMapper
import offlinedb.TrackQuery
import offlinemode.ContentCombineTransform
import offlinemode.OfflineContentEntry
import app.offline.cleanup.OfflineContentManager
import offlinemode.PlayableDownloadState
import queries.DownloadStateQuery
import transforms.ProgressCombiner

// Every variant keeps the same manager.
class OfflineContentFlows(
    val contentManager: OfflineContentManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    fun observeContent(content: Content): d0_2 {
        val contentId = content.contentId
        val manager = contentManager
        val offlineContent = manager.offlineContent
        val repository = manager.repository
        val repositoryState = repository.observeState()
        val store = repository.store
        val trackRepository = store.trackRepository
        val dao = trackRepository.contentDao as OfflineContentDaoImpl
        val downloadState = PlayableDownloadState.COMPLETED
        val database = dao.database
        // Re-queried whenever either table changes
        val contentStateFlow = CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("OfflineContentEntity", "OfflineTrackEntity"),
            DownloadStateQuery(dao, downloadState, contentId, 4),
        )
        val mappedContentState = TrackFlowMapper(contentStateFlow, trackRepository, 1)
        // Unlike the query above, this one watches only OfflineTrackEntity, so a change that
        // touches only OfflineContentEntity does not re-run it.
        val trackFlow = CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("OfflineTrackEntity"),
            TrackQuery(dao, contentId, 1, false),
        )
        val inspectFlow = InspectFlow(trackFlow, 3)
        // Progress joins the mapped content state with the track flow through a ProgressCombiner
        // that also receives the store.
        val progress = CombinedFlow(mappedContentState, inspectFlow, ProgressCombiner(1, store, null))
        val modeFlow = manager.modeFlow
        val transform = ContentCombineTransform(manager, contentId, null)
        // The array fixes the order in which the four flows are passed along with the transform.
        val flows = arrayOf<Flow<*>>(offlineContent, repositoryState, progress, modeFlow)
        return d0_2(flows, transform)
    }

    /**
     * Offline entries whose content is a collection.
     */
    fun getPlayableItems(): ArrayList<OfflineContentEntry> {
        // Reads entries.value once, so the new list reflects the entries at call time, and an
        // empty value gives an empty list.
        val entries = contentManager.contentStore.entries.value
        val list = ArrayList<OfflineContentEntry>()
        for (entry in entries) {
            // Entries of any other content type are skipped: of three entries with one
            // ContentCollection, the list holds one.
            if (entry.content is ContentCollection) {
                list.add(entry)
            }
        }
        return list
    }
}
