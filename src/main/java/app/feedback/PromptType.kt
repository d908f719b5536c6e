package app.feedback

/**
 * The two app feedback prompts: the store rating request and the comments prompt.
 */
enum class PromptType {
    RATE_APP,
    COMMENTS
}
