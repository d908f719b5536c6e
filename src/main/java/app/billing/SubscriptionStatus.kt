package app.billing

/** The status of a member's subscription. */
enum class SubscriptionStatus {
    ACTIVE,
    EXPIRED,
}
