package readiness

import app.content.ContentProcessor
import app.content.ListenDescribable
import app.content.PlaybackViewModel
import app.feedback.AppFeedbackManager
import kotlinx.coroutines.CoroutineScope

/**
 * Hears the interaction events and, while [readinessManager] allows it, asks for a rating through
 * [appFeedbackManager], whose prompt flow the screen host collects.
 */
class ReadinessCoordinator(
    private val readinessManager: ReadinessManager,
    private val interactionEventManager: PlaybackViewModel,
    val coroutineScope: CoroutineScope,
) : ContentProcessor {

    val appFeedbackManager = AppFeedbackManager(coroutineScope, readinessManager as? app.feedback.FeedbackPromptManager)

    override var priority: Int = 0

    init {
        interactionEventManager.register(this)
    }

    /** True only when this call raised the prompt; events that are not to be shown are left alone. */
    override suspend fun process(listenDescribable: ListenDescribable, z: Boolean): Boolean {
        if (!z || !readinessManager.isReady()) return false
        appFeedbackManager.promptForRating()
        return true
    }
}
