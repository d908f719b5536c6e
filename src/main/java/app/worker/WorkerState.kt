package app.worker

import app.content.PlaybackViewModel
import kotlinx.coroutines.Job

/**
 * The listening ticker of [viewModel]: whether it ticks ([active]), the content it reports
 * ([value]) and the [job] that ticks.
 */
class WorkerState(val viewModel: PlaybackViewModel) {
    @Volatile var active: Boolean = false
    @Volatile var value: Any? = null
    var job: Job? = null
}
