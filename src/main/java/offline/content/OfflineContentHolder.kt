package offline.content

import app.offline.cleanup.OfflineContentManager

// Every variant keeps the same manager.
class OfflineContentHolder(
    val contentManager: OfflineContentManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
