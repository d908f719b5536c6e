package app.offline.cleanup

/**
 * Groups the content manager with the buffer reconciliation coordinator.
 */
class OfflineModeCoordinator(

    private val offlineModeContentManager: OfflineContentManager,

    private val offlineBufferReconciliationCoordinator: OfflineBufferReconciliationCoordinator,

    ) {

    private var startupDone: Boolean = false

    /**
     * App start-up: starts the content manager (log-out purge, start-up cleanup) and the buffer
     * reconciliation, once.
     */
    fun startup() {
        if (startupDone) return
        startupDone = true
        offlineModeContentManager.init()
        offlineBufferReconciliationCoordinator.init()
    }

}
