/*
 * Top-level suspend steps run against an OfflineContentManager: one-shot refreshes and cleanup,
 * and long-running collectors that pass each user context, availability or foreground value to a
 * new OfflineStateCollector built with a different integer per source.
 */
package app.offline.cleanup

import kotlinx.coroutines.flow.filterNotNull

suspend fun startupConnectivityRefresh(manager: OfflineContentManager) = manager.refreshAfterConnectivityChange()

suspend fun startupConnectivityRefreshRetry(manager: OfflineContentManager) = manager.refreshAfterConnectivityChange()

/**
 * Null user contexts are filtered out, so the collector only ever receives a session.
 */
suspend fun startupUserContextCollect(manager: OfflineContentManager) = manager.userContextManager.userContext.filterNotNull().collect {

    currentSession ->

    OfflineStateCollector(manager, 0).emit(currentSession)
}

suspend fun startupOfflineAvailabilityCollect(manager: OfflineContentManager) = manager._offlineAvailability.collect {

    currentAvailability ->

    OfflineStateCollector(manager, 1).emit(currentAvailability)
}

suspend fun startupStreakCollect(manager: OfflineContentManager) = manager._offlineModeActive.collect {

    // While offline mode is active, tracks of a streak past its limit are purged.
    active -> if (active) manager.deleteStaleOfflineTracks()
}

/**
 * Declared Nothing because collecting this flow never completes normally; it ends only by
 * cancellation or an exception.
 */
suspend fun startupForegroundCollect(manager: OfflineContentManager): Nothing = manager.appForegroundSource.foreground.collect {

    isForeground ->

    OfflineStateCollector(manager, 3).emit(isForeground)
}

suspend fun startupCleanup(manager: OfflineContentManager) {

    manager.logger.debug("Performing startup cleanup")

    manager.contentRepository.onExpiredCheck()

    manager.contentRepository.purgeOrphanedDownloads()
}

/**
 * Extension form of the orphan purge in startupCleanup, without the expiry check.
 */
internal suspend fun OfflineContentManager.purgeOrphans() {

    logger.debug("Purging orphaned downloads, if any.")

    contentRepository.purgeOrphanedDownloads()
}
