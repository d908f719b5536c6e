package app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The main screen's start: the splash shows until the first user context exists; on a fresh start
 * (no saved state) the view model then goes to its initial destination.
 */
class MainInitTask(
    private val freshStart: Boolean,
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showSplash.value = true
        viewModel.onUserContextUpdateUseCase.state.userContextFlow.filterNotNull().first()
        viewModel.showSplash.value = false
        if (freshStart) {
            viewModel.navigateTo(viewModel.initialDestination)
        }
    }
}
