/*
 * Runs one suspending call at a time in the given scope, cancelling a still-active previous job
 * before launching the next.
 */
package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScopedJobLauncher(private val scope: CoroutineScope) {
    private var currentJob: Job? = null

    fun launchReplacing(suspendCall: suspend () -> Unit) {
        if (currentJob?.isActive == true) {
            currentJob?.cancel()
        }
        currentJob = scope.launch {
            suspendCall()
        }
    }
}
