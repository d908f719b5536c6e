package app.util

import app.billing.PassStateActive
import app.user.UserContext
import app.user.extensions.activeOrLegacyPremiumAccess
import app.user.extensions.asUserContextBase

/** Whether the user holds premium access: an active or legacy pass, as BaseViewModel reads it. */
fun UserContext.hasAccess(): Boolean = activeOrLegacyPremiumAccess() != null

/** Whether the user context holds an active pass (a legacy pass gives access but no subscription). */
fun UserContext.subscribedTo(): Boolean = asUserContextBase()?.getConsent() is PassStateActive
