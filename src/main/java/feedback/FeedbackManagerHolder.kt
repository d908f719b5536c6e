package feedback

import app.feedback.AppFeedbackManager
import app.feedback.ReviewResponse
import kotlinx.coroutines.launch

/**
 * Holds one AppFeedbackManager reference; records the review request's answers.
 */
class FeedbackManagerHolder(
  val appFeedbackManager: AppFeedbackManager
) {
  /** Every variant keeps the same manager. */
  constructor(appFeedbackManager: AppFeedbackManager, @Suppress("UNUSED_PARAMETER") variant: Int) : this(appFeedbackManager)

  fun onFeedbackAccepted() = record(ReviewResponse.YES_RATE_APP)

  fun onFeedbackDeclined() = record(ReviewResponse.NOT_NOW)

  fun onFeedbackRejected() = record(ReviewResponse.NOT_NOW)

  private fun record(response: ReviewResponse) {
    appFeedbackManager.coroutineScope.launch { appFeedbackManager.record(response) }
  }
}
