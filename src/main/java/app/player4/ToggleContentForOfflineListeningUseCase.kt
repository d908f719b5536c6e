package app.player4

import app.artwork.ContentId
import app.offline.cleanup.OfflineContentManager

/**
 * The offline sync screen's toggle of offline listening for a content item, over the offline
 * content manager that its screen starts pending downloads on when it closes. R8 gave its class the
 * TaskHolder name.
 */
class ToggleContentForOfflineListeningUseCase(val offlineContentManager: Any) {

    /** Enables or disables [contentId] for offline listening (the manager records it and starts or cancels its download). */
    suspend fun toggle(contentId: ContentId, enabled: Boolean) =
        (offlineContentManager as OfflineContentManager).setSyncing(contentId, enabled)
}
