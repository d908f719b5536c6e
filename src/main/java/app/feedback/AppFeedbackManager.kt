package app.feedback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hosts the app feedback prompts. A prompt request is published on appFeedbackPromptFlow, where the
 * screen host collects it and shows the matching dialog; requests run in coroutineScope.
 */
class AppFeedbackManager(val coroutineScope: CoroutineScope) {

    private val mutableAppFeedbackPromptFlow = MutableSharedFlow<PromptType>()

    val appFeedbackPromptFlow: SharedFlow<PromptType> = mutableAppFeedbackPromptFlow

    suspend fun promptForRating() {
        mutableAppFeedbackPromptFlow.emit(PromptType.RATE_APP)
    }

    suspend fun showPromptForComments() {
        mutableAppFeedbackPromptFlow.emit(PromptType.COMMENTS)
    }
}
