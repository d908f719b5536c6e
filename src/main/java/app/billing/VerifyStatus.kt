package app.billing

/** Outcome of verifying a purchase with the server. */
enum class VerifyStatus {
    SUCCESS,
    VERIFIED,
    FAILED
}
