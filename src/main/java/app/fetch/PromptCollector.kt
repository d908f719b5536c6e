/*
 * Subscribes the registration prompt manager to its user context flow through one of two chains of
 * forwarders, picked by variant. invoke suspends for as long as that collection runs.
 */
package app.fetch

import app.fetch.ChangeForwarder as AnalyticsCollector
import app.fetch.PromptTrigger
import app.playlist.store.StreamForwarder
import app.fetch.PromptTrigger as FunctionReferenceAdapter
import kotlinx.coroutines.CoroutineScope

class PromptCollector(
    private val manager: RegistrationPromptManager,
    private val variant: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Any nonzero variant takes the shorter chain. Zero adds an outer AnalyticsCollector
        // around it.
        if (variant != 0) {
            manager.userContextManager.userContext.collect(StreamForwarder(PromptTrigger(manager, 8), 4))
        } else {
            manager.userContextManager.userContext.collect(
                AnalyticsCollector(StreamForwarder(FunctionReferenceAdapter(manager, 5), 3), 8)
            )
        }
    }
}
