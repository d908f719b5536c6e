package app.core4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs one job at a time in its scope: ProxyHolder's scope role (its `launchIfIdle`), which R8
 * merged into the ProxyHolder bag. A call while the previous job is active is dropped, not queued.
 */
class IdleJobLauncher(private val scope: CoroutineScope) {
    private var job: Job? = null

    fun launchIfIdle(action: suspend () -> Unit) {
        if (job?.isActive == true) return
        job = scope.launch { action() }
    }
}
