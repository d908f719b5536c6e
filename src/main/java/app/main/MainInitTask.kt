package app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The main screen's start: on a fresh start (no saved state) the splash shows until the first user
 * context exists; a recreated screen shows its content straight away.
 */
class MainInitTask(
    private val freshStart: Boolean,
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (freshStart) {
            viewModel.showSplash.value = true
            viewModel.onUserContextUpdateUseCase.state.userContextFlow.filterNotNull().first()
        }
        viewModel.showSplash.value = false
    }
}
