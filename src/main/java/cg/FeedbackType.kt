package cg

/** The two feedback dialogs: the app feedback prompt and the store review request. */
enum class FeedbackType {
    FEEDBACK,
    REVIEW_REQUEST,
}
