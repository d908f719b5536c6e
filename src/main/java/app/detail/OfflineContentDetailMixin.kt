/*
 * Holds the offline content manager, the connectivity mode manager and the app flags, and pairs
 * them with each screen's own scope, content id and navigation to build an
 * OfflineContentDetailDelegate.
 */
package app.detail

import app.access.ResultListener
import app.artwork.ContentId
import app.connectivity2.AppConnectivityModeManager
import app.coroutines.AppFlagsRepository
import app.offline.cleanup.OfflineContentManager
import kotlinx.coroutines.CoroutineScope

/** Makes the offline side of a detail screen for one content ([OfflineContentDetailDelegate]). */
class OfflineContentDetailMixin(
    private val offlineContentManager: OfflineContentManager,
    private val connectivityModeManager: AppConnectivityModeManager,
    private val appFlagsRepository: AppFlagsRepository,
) {
    /**
     * Each call builds a new delegate, whose init at once launches a collector in the given scope.
     */
    fun create(scope: CoroutineScope, contentId: ContentId, navigation: ResultListener) =
        OfflineContentDetailDelegate(scope, contentId, navigation, offlineContentManager, connectivityModeManager, appFlagsRepository)
}
