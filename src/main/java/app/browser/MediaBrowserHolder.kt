package app.browser

import app.bridge2.ConnectivityModeHolder
import app.log.TaggedLogger
import app.mediasession.MediaBrowserContent
import app.network.WebServiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop

/**
 * The media browser side of the player service: the browse tree [content], and two collectors
 * that tell connected browsers (Android Auto) to reload the tree when what it offers changes.
 */
class MediaBrowserHolder(
    val content: MediaBrowserContent,
    val scope: CoroutineScope,
    private val loadUserContextUseCase: WebServiceClient,
    private val connectivityModeHolder: ConnectivityModeHolder,
) {
    val logger = TaggedLogger("MediaBrowserServiceMixin")

    /** Set once both collectors run. */
    var started = false
    var userContextJob: Job? = null
    var connectivityJob: Job? = null

    /**
     * Kind 0 follows the user context (logging in or out and premium access change what the tree
     * lists), kind 1 the connectivity mode. Each change after the current value reloads the tree.
     */
    suspend fun collect(kind: Int) {
        val changes = if (kind == 0) {
            loadUserContextUseCase.userContextManager.userContext
        } else {
            connectivityModeHolder.connectivityModeManager.userConnectivityModeFlow
        }
        changes.drop(1).collect { content.notifyTreeChanged() }
    }
}
