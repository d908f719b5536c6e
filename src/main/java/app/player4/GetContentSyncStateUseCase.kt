package app.player4

import app.artwork.ContentId
import app.offline.cleanup.BufferedPlayability
import app.offline.cleanup.OfflineContentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The offline sync screen's sync-state use case over the offline content manager ([repository]).
 * R8 gave its class the OfflineContentFlows name, which stands for another class.
 */
class GetContentSyncStateUseCase(val repository: OfflineContentManager) {

    /**
     * The content's buffered playability, read again whenever the synced contents, their stored
     * progress or the connectivity mode change.
     */
    fun observeDownloadState(contentId: ContentId): Flow<BufferedPlayability> =
        combine(repository.contentRepository.contentList(), repository.statusFlow, repository.queueFlow) { _, _, _ ->
            repository.refreshContent(contentId)
        }
}
