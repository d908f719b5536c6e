package app.paywall

/**
 * Where the member stands with premium, as the premium screen shows it.
 */
enum class PassState {
    ACTIVE_PREMIUM,
    EXPIRED_PREMIUM,
    NEVER_BEEN_PREMIUM,
}
