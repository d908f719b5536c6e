package app.main

import kotlinx.coroutines.CoroutineScope

/**
 * A deep link that the nav graph and the activity's routes did not take: its route is tried once
 * more in the view model's scope, and a link that still finds no route is logged and dropped.
 */
class DeepLinkTask(
    private val viewModel: MainViewModel,
    private val uri: String,
    private val routeHandler: (String) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (routeHandler(uri) == true) {
            viewModel.logger.info("Unwrapped deeplink handled.")
        } else {
            viewModel.logger.info("Deeplink route not found: $uri")
        }
    }
}
