package app.account

import app.billing.PassState
import app.billing.PressState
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
 * The context's subscription account: the subscription that makes the member premium (the context's
 * [PressState]), with its status, its plan and the end of its term, when it renews; none without one.
 */
fun UserContext.subscriptionAccount(): SubscriptionAccount =
    SubscriptionAccount((resolvedPremiumStatus() as? PressState)?.subscription?.details?.let { subscription ->
        listOf(MemberSubscription(if (subscription.status == "active") SubscriptionStatus.ACTIVE else SubscriptionStatus.EXPIRED,
            listOfNotNull(subscription.plan), subscription.expiresOn?.let { DateTime.parse(it) }))
    })

/** The premium status the context's pass resolves to; null for a signed-out user. */
fun UserContext.resolvedPremiumStatus(): PassState? = asUserContextBase()?.getConsent()
