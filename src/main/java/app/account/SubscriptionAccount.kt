package app.account

import app.billing.PassState
import app.billing.SubscriptionStatus
import app.user.UserContext
import app.user.extensions.asUserContextBase
import com.obrezo.framework.networking.dataTransferObjects.PlanDto
import org.joda.time.DateTime

/** A member's subscription: its status, its plans and when it renews. */
data class MemberSubscription(val status: SubscriptionStatus, val plans: List<PlanDto>, val renewsAt: DateTime?)

/** The subscriptions a user context carries; null when it carries none. */
data class SubscriptionAccount(val subscriptions: List<MemberSubscription>?)

/**
 * The context's subscription account. A user context carries no subscription list (the member's
 * subscriptions are kept by the subscription repository), so it has none.
 */
fun UserContext.subscriptionAccount(): SubscriptionAccount = SubscriptionAccount(null)

/** The premium status the context's pass resolves to; null for a signed-out user. */
fun UserContext.resolvedPremiumStatus(): PassState? = asUserContextBase()?.getConsent()
