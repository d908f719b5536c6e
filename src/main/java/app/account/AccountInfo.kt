package app.account

import app.billing.PremiumSubscription
import app.billing.PressState
import app.user.UserContext
import app.user.extensions.activeOrLegacyPremiumAccess
import app.user.extensions.asUserContextBase

/** The member account details that the settings screens show and send: the e-mail and the member id. */
data class AccountInfo(val email: String?, val memberId: String?)

/** The context's account details; both are null for a signed-out user. */
fun UserContext.accountInfo(): AccountInfo = memberInfo() ?: AccountInfo(null, null)

/** The signed-in (or guest) member's account details, or null for a signed-out user. */
fun UserContext.memberInfo(): AccountInfo? =
    asUserContextBase()?.getAccount()?.let { AccountInfo(it.identifier, it.memberId.value) }

/** Whether the context's pass grants premium access (an active or legacy pass). */
fun UserContext.isPremiumMember(): Boolean = activeOrLegacyPremiumAccess() != null

/**
 * The member's premium subscription, or null without premium access; a trial while the context's
 * premium subscription (its [PressState]) is the service's trial.
 */
fun UserContext.subscriptionStatus(): PremiumSubscription? =
    if (isPremiumMember()) PremiumSubscription(PremiumSubscription.Terms(isTrial = (resolvedPremiumStatus() as? PressState)?.subscription?.details?.trial == true)) else null
