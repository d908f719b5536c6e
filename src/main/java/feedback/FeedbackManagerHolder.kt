package feedback

import app.feedback.AppFeedbackManager

/**
 * Holds one AppFeedbackManager reference and adds no behaviour of its own.
 */
class FeedbackManagerHolder(
  val appFeedbackManager: AppFeedbackManager
)
