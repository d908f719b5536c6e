package app.main

import app.connectivity2.NoInternetMode
import kotlinx.coroutines.CoroutineScope

/**
 * The main view model's startup subscription: each connectivity mode of the user sets or lifts the
 * no-internet lock. It runs until the view model's scope ends.
 */
class MainStartupTask(
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onUserConnectivityModeUpdateUseCase.connectivityModeManager.userConnectivityModeFlow.collect { mode ->
            viewModel.setNoInternetMode(mode is NoInternetMode)
        }
    }
}
