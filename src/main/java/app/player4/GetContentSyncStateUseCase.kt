package app.player4

import app.artwork.ContentId
import app.offline.cleanup.BufferedPlayability
import app.offline.cleanup.OfflineContentManager
import app.subscription.SubscriptionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The offline sync screen's sync-state use case over the offline content manager ([repository]).
 * R8 gave its class the OfflineContentFlows name (and the screen's fragment the TextLayout name),
 * which stand for other classes. The screen also hands it its playing check and the member's
 * subscription source.
 */
class GetContentSyncStateUseCase(
    val isOfflineContentPlayingUseCase: IsOfflineContentPlayingUseCase,
    val repository: OfflineContentManager,
    val subscriptionRepository: SubscriptionRepository,
) {

    /**
     * The content's buffered playability, read again whenever the synced contents, their stored
     * progress, the connectivity mode or the member (whose pass allows offline listening) change.
     */
    fun observeDownloadState(contentId: ContentId): Flow<BufferedPlayability> =
        combine(
            repository.contentRepository.contentList(), repository.statusFlow, repository.queueFlow,
            subscriptionRepository.userContextManager.userContextFlow,
        ) { _, _, _, _ ->
            repository.refreshContent(contentId)
        }
}
