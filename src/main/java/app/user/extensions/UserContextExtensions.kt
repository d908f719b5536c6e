package app.user.extensions

import app.billing.PassState
import app.billing.PassStateActive
import app.billing.PassStateLegacy
import app.user.UserContext
import app.user.UserContextBase

/** The context as a guest or registered member context, or null for any other kind. */
fun UserContext.asUserContextBase(): UserContextBase? = this as? UserContextBase

/** The context's pass state when it grants premium access (active or legacy pass), else null. */
fun UserContext.activeOrLegacyPremiumAccess(): PassState? =
    asUserContextBase()?.getConsent()?.takeIf { it is PassStateActive || it is PassStateLegacy }

/** The identifier of the context's member account; null for signed-out users. */
val UserContext.id: String? get() = asUserContextBase()?.getAccount()?.identifier
