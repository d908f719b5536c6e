/*
 * Collects values from several of the manager's flows and applies each one to the manager or its
 * content fetcher. kind picks the handler: user changes, fetching permission, downloading
 * permission, or, for any other value, a connectivity change that triggers a refresh. Values
 * arrive untyped and are cast for each kind, so a value of the wrong type throws.
 */
package app.offline.cleanup

import app.user.UnauthenticatedUser
import app.user.UserContext
import app.user.UserContextBase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class OfflineStateCollector(
    private val coordinator: OfflineContentManager,
    // Selects which of the manager's flows this collector handles.
    private val kind: Int,
) : FlowCollector<Any?> {

    private suspend fun onUserChanged(user: UserContext) {
        when (user) {
            is UserContextBase ->
                coordinator.onAuthenticated()
            // On logout the manager's offline-mode, availability and connectivity jobs are
            // cancelled before the config is refreshed and startup runs again.
            UnauthenticatedUser.instance -> {
                coordinator.offlineModeJob?.cancel(); coordinator.availabilityJob?.cancel()
                coordinator.connectivityJob?.cancel()
                coordinator.logger.debug("Logged out. Disabling any offline-enabled content and purging any downloaded tracks.")

                coordinator.configRepository.refreshConfig()
                // Startup is launched rather than awaited, so emit returns without waiting for it.
                coordinator.coroutineScope.launch { coordinator.handleStartup() }
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> onUserChanged(value as UserContext)
            1 -> {
                val allowed = value as Boolean
                val logger = coordinator.logger
                logger.debug("Fetching content allowed: $allowed")
                val fetcher = coordinator.contentFetcher
                // The flag and the job cancellation change only on a real transition, but a
                // repeated true still requests a fetch below.
                if (allowed != fetcher.isFetchingAllowed) {
                    fetcher.isFetchingAllowed = allowed
                    if (!allowed) {
                        fetcher.fetchJob?.cancel()
                        fetcher.queueJob?.cancel()
                    }
                }
                if (allowed) {
                    val targetDuration = coordinator.configRepository.targetBufferDurationFlow.value
                    // A missing target buffer is reported as an error and no fetch is made.
                    if (targetDuration == null) {
                        logger.broadcastError("refreshBuffers: no target buffer duration configured - should not happen.")
                    } else {
                        fetcher.fetchDownloadableContent(targetDuration)
                    }
                }
            }
            2 -> {
                val allowed = value as Boolean
                coordinator.logger.debug("Downloading allowed: $allowed")
                val fetcher = coordinator.contentFetcher
                val scope = fetcher.scope
                if (allowed != fetcher.isDownloadingAllowed) {
                    fetcher.isDownloadingAllowed = allowed
                    if (allowed) {
                        // Any earlier download job is cancelled before the new one replaces it in
                        // the field.
                        fetcher.downloadJob?.cancel()
                        fetcher.downloadJob = scope.launch { fetcher.runDownloads() }
                    } else {
                        fetcher.downloadJob?.cancel()
                        // Cancellation runs in its own coroutine on the fetcher's scope, so emit
                        // does not wait for it.
                        scope.launch { fetcher.cancelDownloads() }
                    }
                }
            }
            else -> {
                // Throws if the value is not a Boolean; the refresh runs whether it is true or
                // false.
                value as Boolean
                coordinator.refreshAfterConnectivityChange()
            }
        }
    }

}
