package app.sync

import app.offline.cleanup.OfflineContentManager

/** Hands the content grid the offline playability of a piece of content. */
class GetContentSyncStatusUseCase(val syncStatusRepository: OfflineContentManager)
