package app.user

/**
 * The user context refresh manager: its [worker] refreshes the user's sources in the background,
 * and [refresh] runs one refresh.
 */
class SyncController(val worker: RefreshWorker) {
    suspend fun refresh() {
        worker.refresh()
    }
}
