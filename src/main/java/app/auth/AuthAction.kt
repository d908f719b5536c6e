package app.auth

/**
 * What a screen's auth gate decides for a user context.
 */
enum class AuthAction {
    CONFIRM,
    REQUEST_PREMIUM_PASS_ACTIVATION,
    GO_TO_PREMIUM,
    GO_TO_UNAUTHENTICATED_AREA,
    GO_TO_AUTHENTICATED_AREA,
}
