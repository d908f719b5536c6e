package app.fetch

import app.analytics.AnalyticsCollector
import app.player.session.EventHandler
import app.playlist.store.StreamForwarder
import app.showlist.FunctionReferenceAdapter
import kotlinx.coroutines.CoroutineScope

class PromptCollector(
    private val manager: RegistrationPromptManager,
    private val variant: Int
) {

    /**
     * Suspends for as long as userContext is collected. Only the forwarding chain differs between
     * variants.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        if (variant != 0) {
            manager.userContextManager.userContext.collect(StreamForwarder(EventHandler(manager, 8), 4))
        } else {
            manager.userContextManager.userContext.collect(
                AnalyticsCollector(StreamForwarder(FunctionReferenceAdapter(manager, 5), 3), 8)
            )
        }
    }
}
