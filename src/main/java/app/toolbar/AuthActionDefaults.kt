package app.toolbar

import app.auth.AuthActionResolver
import app.auth.SignedInGate

/**
 * The shared gate of screens that require sign-in.
 */
object AuthActionDefaults {
    @JvmField
    val DEFAULT: AuthActionResolver = SignedInGate()
}
