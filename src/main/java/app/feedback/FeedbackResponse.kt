package app.feedback

/**
 * The answer given to the app feedback prompt, stored by its code.
 */
enum class FeedbackResponse(val code: Int) {
    LOVE_IT(0),
    NOT_REALLY(1)
}
