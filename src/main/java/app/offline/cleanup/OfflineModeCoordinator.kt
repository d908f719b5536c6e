package app.offline.cleanup

/**
 * Groups the content manager with the buffer reconciliation coordinator.
 */
class OfflineModeCoordinator(

    private val offlineModeContentManager: OfflineContentManager,

    private val offlineBufferReconciliationCoordinator: OfflineBufferReconciliationCoordinator,

    ) {

    private var startupDone: Boolean = false

}
