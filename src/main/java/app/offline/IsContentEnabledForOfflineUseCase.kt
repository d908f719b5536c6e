package app.offline

import app.content3.Content
import app.offline.cleanup.DisabledPlayback
import app.offline.cleanup.OfflineContentManager

/** Whether a piece of content is kept for offline listening. */
class IsContentEnabledForOfflineUseCase(val offlineContentManager: OfflineContentManager) {

    /** True once the content is switched on for offline listening, whether or not it can play offline yet. */
    fun isOfflineEnabled(content: Content): Boolean =
        offlineContentManager.getOfflineStatus(content.contentId()) != DisabledPlayback.INSTANCE
}
