package quality

import app.offline.cleanup.OfflineContentManager

/** The offline content manager, as the offline settings screen's fragment hands it on. Every variant keeps the same manager. */
class DownloadQualityUseCase(
    val contentManager: OfflineContentManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
