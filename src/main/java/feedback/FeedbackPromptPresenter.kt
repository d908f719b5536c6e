package feedback

import app.feedback.AppFeedbackManager
import app.feedback.FeedbackResponse
import app.feedback.PromptType
import app.feedback.ReviewResponse
import cg.FeedbackType
import kotlinx.coroutines.launch

class FeedbackPromptPresenter(
  val appFeedbackManager: AppFeedbackManager
) {
  /** The feedback dialogs' presenter; every variant keeps the same manager. */
  constructor(appFeedbackManager: AppFeedbackManager, @Suppress("UNUSED_PARAMETER") variant: Int) : this(appFeedbackManager)

  /** The dialog this presenter last showed; its answers are recorded for it. */
  private var shownType: FeedbackType? = null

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

  /** The dialog of [type] is showing: it is marked as seen. */
  fun showPrompt(type: FeedbackType) {
    shownType = type
    appFeedbackManager.coroutineScope.launch { appFeedbackManager.markShown(type) }
  }

  /** The member accepted the shown dialog: loves the app, or goes to rate it. */
  fun onFeedbackAccepted() {
    appFeedbackManager.coroutineScope.launch {
      when (shownType) {
        FeedbackType.REVIEW_REQUEST -> appFeedbackManager.record(ReviewResponse.YES_RATE_APP)
        else -> appFeedbackManager.record(FeedbackResponse.LOVE_IT)
      }
    }
  }

  /** Closed without an answer: nothing is recorded, so the prompt may come again. */
  fun onFeedbackPromptDismiss() {
    shownType = null
  }

  /** Loves the app, though the review request could not be shown. */
  fun onFallbackPromptAccepted() {
    appFeedbackManager.coroutineScope.launch { appFeedbackManager.record(FeedbackResponse.LOVE_IT) }
  }

  fun onFallbackPromptDeclined() {
    appFeedbackManager.coroutineScope.launch { appFeedbackManager.record(FeedbackResponse.NOT_REALLY) }
  }

  /** Does not like the app: recorded, and the member is asked for comments. */
  fun onFallbackPromptRejected() {
    appFeedbackManager.coroutineScope.launch {
      appFeedbackManager.record(FeedbackResponse.NOT_REALLY)
      appFeedbackManager.showPromptForComments()
    }
  }
}
