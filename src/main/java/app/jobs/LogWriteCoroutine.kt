/*
 * Sets up a UserContextManager once, under its mutex. If a user context already exists, the call
 * returns early. Otherwise it registers the three sources with the refresh manager and starts the
 * refresh observer. It then replaces the subscription status observer and waits for the first
 * refresh to finish. After that it emits a built context, launches a status update, and
 * reschedules the periodic refresh.
 */
package app.jobs

import app.user.UserContextManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun UserContextManager.initialize() {
    mutex.withLock {
        // Callers that arrive while initialization is still running wait on the mutex and then
        // return here, so the setup runs once per context.
        if (userContext.value != null) {
            return
        }
        log.info("initializing")
        refreshManager.register(memberSessionManager, subscriptionStatusManager, premiumPassManager)
        refreshJob = coroutineScope.launch { observeRefreshes() }
        // The previous observer is cancelled before the new one is started, so only one status
        // observation runs at a time.
        subscriptionStatusManager.observerJob?.cancel()
        subscriptionStatusManager.observerJob = subscriptionStatusManager.scope.launch { subscriptionStatusManager.observeStatus() }
        // Wait for the first refresh of all sources, if one was started
        refreshManager.scheduler.refresh(
            listOf(
                memberSessionManager,
                subscriptionStatusManager,
                premiumPassManager
            )
        )?.join()
        log.v("initialize->update")
        // Emitting after join() means the context is built from refreshed sources whenever
        // refresh() returned a job.
        emitUserContext(userContextBuilder.build())
        coroutineScope.launch {
            runStatusUpdate()
        }
        // The old scheduled job is cancelled first so that repeated setup does not leave two
        // periodic refreshes running.
        refreshManager.scheduledJob?.cancel()
        refreshManager.scheduledJob = refreshManager.scheduler.schedule(refreshManager.config.refreshInterval)
    }
}
