package app.events

import app.billing.PassState
import app.user.UserContext
import app.user.extensions.asUserContextBase

/**
 * What a user context tells of the member's subscription: its premium pass state, and whether that
 * pass grants premium access (an active or legacy pass, as the server answered).
 */
data class SubscriptionDetails(val passState: PassState, val hasPremiumAccess: Boolean)

/** The subscription details of a guest or registered member; null for a signed-out user. */
fun UserContext.toSubscriptionDetails(): SubscriptionDetails? =
    asUserContextBase()?.let { SubscriptionDetails(it.getConsent(), SubscriptionMapping.isPremium(it)) }
