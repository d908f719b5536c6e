package common

import app.billing.PassState
import app.user.UserContext
import app.user.extensions.asUserContextBase

/** The signed-in user's pass state (free, premium, activation pending); null when signed out. */
fun UserContext.subscription(): PassState? = asUserContextBase()?.consent
