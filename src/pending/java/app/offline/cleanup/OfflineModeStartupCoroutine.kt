package app.offline.cleanup

suspend fun startupConnectivityRefresh(manager: OfflineContentManager) = manager.refreshAfterConnectivityChange()

/**
 * Same call as startupConnectivityRefresh, exposed as a separate retry entry.
 */
suspend fun startupConnectivityRefreshRetry(manager: OfflineContentManager) = manager.refreshAfterConnectivityChange()

/**
 * Suspends until the flow completes, so each collector needs its own coroutine.
 */
suspend fun startupUserContextCollect(manager: OfflineContentManager) = manager.userContextManager.sessionState.collect {

    currentSession ->

    manager.offlineModeContextState.emit(currentSession)
}

suspend fun startupOfflineAvailabilityCollect(manager: OfflineContentManager) = manager.offlineAvailability.collect {

    currentAvailability ->

    manager.offlineAvailabilityState.emit(currentAvailability)
}

suspend fun startupStreakCollect(manager: OfflineContentManager) = manager.offlineStreakFlow.collect {

    // Assigns the latest streak directly instead of emitting it.
    streak -> manager._streakHistory.value = streak
}

suspend fun startupForegroundCollect(manager: OfflineContentManager) = manager.appForegroundSource.foreground.collect {

    isForeground ->

    manager.foregroundState.emit(isForeground)
}

suspend fun startupCleanup(manager: OfflineContentManager) {

    manager.logger.debug("Performing startup cleanup")

    manager.contentRepository.cleaner.clearStaleFiles()

    manager.contentRepository.purgeOrphanedDownloads()
}

/**
 * Same purge as startupCleanup, without clearing stale files first.
 */
internal suspend fun OfflineContentManager.purgeOrphans() {

    logger.debug("Purging orphaned downloads, if any.")

    contentRepository.purgeOrphanedDownloads()
}
