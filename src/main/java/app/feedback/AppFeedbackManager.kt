package app.feedback

import cg.FeedbackType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hosts the app feedback prompts. A prompt request is published on appFeedbackPromptFlow, where the
 * screen host collects it and shows the matching dialog; requests run in coroutineScope. The
 * prompts' showings and answers are kept in [promptManager]'s store, whose answers end the asking.
 */
class AppFeedbackManager(val coroutineScope: CoroutineScope, val promptManager: FeedbackPromptManager? = null) {

    private val mutableAppFeedbackPromptFlow = MutableSharedFlow<PromptType>()

    val appFeedbackPromptFlow: SharedFlow<PromptType> = mutableAppFeedbackPromptFlow

    suspend fun promptForRating() {
        mutableAppFeedbackPromptFlow.emit(PromptType.RATE_APP)
    }

    suspend fun showPromptForComments() {
        mutableAppFeedbackPromptFlow.emit(PromptType.COMMENTS)
    }

    /** The dialog of [type] was shown now; the feedback prompt also counts its showings. */
    suspend fun markShown(type: FeedbackType) {
        val manager = promptManager ?: return
        val now = manager.timeManager.clock.now()
        when (type) {
            FeedbackType.FEEDBACK -> {
                manager.store.setFeedbackPromptLastSeen(now)
                manager.store.setFeedbackPromptShowCount(manager.store.getFeedbackPromptShowCount() + 1)
            }
            FeedbackType.REVIEW_REQUEST -> manager.store.setReviewRequestPromptLastSeen(now)
        }
    }

    suspend fun record(response: FeedbackResponse) {
        promptManager?.store?.setFeedbackPromptResponse(response)
    }

    suspend fun record(response: ReviewResponse) {
        promptManager?.store?.setReviewRequestPromptResponse(response)
    }
}
