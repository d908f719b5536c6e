package app.user

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the refresh of the user's sources ([refreshTask]); [stop] cancels a refresh under way.
 */
class RefreshWorker(private val refreshTask: suspend () -> Unit) {
    @Volatile
    private var job: Job? = null

    suspend fun refresh() = coroutineScope {
        job = launch { refreshTask() }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
