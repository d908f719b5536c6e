package app.fetch

/**
 * The registration prompt to show: OPTIONAL can be dismissed, MANDATORY stays while an
 * unregistered user holds premium.
 */
enum class PromptState {
    OPTIONAL,
    MANDATORY
}
