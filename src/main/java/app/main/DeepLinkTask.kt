package app.main

import app.common.AppNavigation
import app.webview.WebViewActivityArgs
import com.obrezo.jr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A deep link that the nav graph and the activity's routes did not take (the waiting
 * SuspendTaskRunner bag's kind 8): the link is unwrapped (its redirects followed) off the main
 * thread and the link it leads to is routed; a link that still finds no route opens in the web view.
 */
class DeepLinkTask(
    private val viewModel: MainViewModel,
    private val uri: String,
    private val routeHandler: (String) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = withContext(Dispatchers.IO) { viewModel.urlRedirectResolver.resolveRedirect(0, uri) }
        if (routeHandler(url) == true) {
            viewModel.logger.info("Unwrapped deeplink handled, not launching webview.")
        } else {
            viewModel.logger.info("Unwrapped deeplink route not found, opening in webview as last resort.")
            (viewModel.navigation as AppNavigation).navController?.navigate(R.id.action_global_webview, WebViewActivityArgs(url, false, false).toBundle())
        }
    }
}
