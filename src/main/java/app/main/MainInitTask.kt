package app.main

import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's start: on a fresh start (no saved state) the splash shows while the
 * load-user-context use case starts the user context manager and waits for the first user context
 * (signed out: UnauthenticatedUser); a recreated screen shows its content straight away.
 */
class MainInitTask(
    private val freshStart: Boolean,
    private val viewModel: MainViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A recreated screen (in a process that may have been restarted) loads the user context
        // too, but behind its content.
        viewModel.showSplash.value = freshStart
        viewModel.webServiceClient.execute(null)
        viewModel.showSplash.value = false
        // The service's notification opens once, on a fresh start (a recreated screen keeps its dialogs).
        if (freshStart) viewModel.showMobileNotification()
    }
}
