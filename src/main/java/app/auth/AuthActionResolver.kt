package app.auth

import app.user.UserContext

/**
 * A screen's sign-in/premium gate: decides whether a user context may see the screen.
 */
interface AuthActionResolver {
    fun actionFor(userContext: UserContext): AuthAction
}
