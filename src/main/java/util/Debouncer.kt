package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.Duration

/**
 * Runs [defaultAction] once [actionInvokePreDelay] has passed since the last [trigger]; a new
 * trigger or [cancel] drops the run still waiting.
 */
class Debouncer(
    private val coroutineScope: CoroutineScope,
    private val actionInvokePreDelay: Duration,
    private val defaultAction: (Duration) -> Unit,
) {
    private var job: Job? = null

    fun trigger() {
        job?.cancel()
        job = coroutineScope.launch {
            delay(actionInvokePreDelay.millis)
            defaultAction(actionInvokePreDelay)
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
