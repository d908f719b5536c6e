package app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The main view model's start-up jobs: each case of [StartupSuspendLambda] in its own coroutine, as all
 * but case 0 collect until the view model's scope ends.
 */
class MainStartupTask(
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The registration prompt follows the user context from the main screen's start on.
        viewModel.onRegistrationPromptTriggeredUseCase.repository.start()
        for (case in 0..8) scope.launch { StartupSuspendLambda(viewModel, case).invokeSuspend() }
    }
}
