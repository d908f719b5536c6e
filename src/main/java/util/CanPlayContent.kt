package util

import app.auth.AuthAction
import app.auth.SignedInGate
import app.user.UserContext

/**
 * Whether this user may start playback: the signed-in gate confirms (signed in, no pending premium
 * pass activation). No user context yet counts as signed out.
 */
val UserContext?.canPlayContent: Boolean
    get() = this != null && SignedInGate().actionFor(this) == AuthAction.CONFIRM
