package app.feedback

/**
 * The answer given to the store review request, stored by its code.
 */
enum class ReviewResponse(val code: Int) {
    YES_RATE_APP(0),
    NOT_NOW(1)
}
