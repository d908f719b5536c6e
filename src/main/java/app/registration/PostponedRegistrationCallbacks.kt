package app.registration

import app.auth.ChannelEntity
import app.main.Configurable

/**
 * Navigation out of the optional (postponed) registration screen. The sign-up methods' view model
 * reaches these exits under the sign-up screen's names.
 */
interface PostponedRegistrationCallbacks : ChannelEntity, Configurable {
    fun onSignupWithEmail()

    fun onThirdPartyRegistration(identityProvider: String, userToken: String, displayName: String)

    override fun navigateToSignupEmail() = onSignupWithEmail()

    override fun onThirdPartySignup(identityProvider: String, userToken: String, displayName: String) =
        onThirdPartyRegistration(identityProvider, userToken, displayName)
}
