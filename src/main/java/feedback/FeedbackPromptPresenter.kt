package feedback

import app.feedback.AppFeedbackManager
import app.feedback.PromptType
import kotlinx.coroutines.launch

class FeedbackPromptPresenter(
  val appFeedbackManager: AppFeedbackManager
) {
  /**
   * Returns at once; each prompt runs in the manager's coroutine scope and shares its lifetime.
   */
  fun showPrompt(promptType: PromptType) {
    when (promptType) {
      PromptType.RATE_APP -> {
        appFeedbackManager.coroutineScope.launch { appFeedbackManager.promptForRating() }
      }

      PromptType.COMMENTS -> {
        appFeedbackManager.coroutineScope.launch { appFeedbackManager.showPromptForComments() }
      }
    }
  }
}
