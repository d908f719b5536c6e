package app.paywall

import app.account.resolvedPremiumStatus
import app.user.UserContext

/** The member's premium status (its pass state) as the premium screen reads it. */
fun UserContext.premiumStatus(): app.billing.PassState? = resolvedPremiumStatus()
