package app.auth

import app.billing.PremiumPass
import app.billing.PremiumPassActivation
import app.user.ExpiredContext
import app.user.UnauthenticatedUser
import app.user.UserContext
import app.user.extensions.asUserContextBase

/**
 * Needs a signed-in user; everyone else goes to the unauthenticated area. A pending premium pass
 * activation comes first, any other pass state confirms.
 */
class SignedInGate : AuthActionResolver {
    override fun actionFor(userContext: UserContext): AuthAction {
        val authenticatedUser = userContext.asUserContextBase() ?: return AuthAction.GO_TO_UNAUTHENTICATED_AREA
        return if (authenticatedUser.consent is PremiumPassActivation) AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION
        else AuthAction.CONFIRM
    }
}

/**
 * Needs a signed-in user and checks the premium pass. Activation is tested before PremiumPass, so
 * a state that is both requests activation rather than premium.
 */
class PremiumGate : AuthActionResolver {
    override fun actionFor(userContext: UserContext): AuthAction {
        val authenticatedUser = userContext.asUserContextBase() ?: return AuthAction.GO_TO_UNAUTHENTICATED_AREA
        return when (authenticatedUser.consent) {
            is PremiumPassActivation -> AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION
            is PremiumPass -> AuthAction.GO_TO_PREMIUM
            else -> AuthAction.CONFIRM
        }
    }
}

/**
 * Lets only signed-out users through; everyone else goes to the authenticated area.
 */
class SignedOutGate : AuthActionResolver {
    override fun actionFor(userContext: UserContext): AuthAction =
        if (userContext is UnauthenticatedUser) AuthAction.CONFIRM else AuthAction.GO_TO_AUTHENTICATED_AREA
}

/**
 * Lets signed-out users and guests (unregistered members, who may still log in or sign up) through;
 * registered members go to the authenticated area.
 */
class SignedOutOrGuestGate : AuthActionResolver {
    override fun actionFor(userContext: UserContext): AuthAction =
        if (userContext == UnauthenticatedUser.instance || userContext is ExpiredContext) AuthAction.CONFIRM
        else AuthAction.GO_TO_AUTHENTICATED_AREA
}

/**
 * Lets every user context through, signed in or not (the contact form).
 */
class AnyUserGate : AuthActionResolver {
    override fun actionFor(userContext: UserContext): AuthAction = AuthAction.CONFIRM
}
