package app.auth

/** Navigation out of the sign-up screen. */
interface ChannelEntity {
    fun onThirdPartySignup(identityProvider: String, userToken: String, displayName: String)

    fun navigateToSignupEmail()
}
