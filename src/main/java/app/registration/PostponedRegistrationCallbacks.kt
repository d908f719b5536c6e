package app.registration

/** Navigation out of the optional (postponed) registration screen. */
interface PostponedRegistrationCallbacks {
    fun onSignupWithEmail()

    fun onThirdPartyRegistration(identityProvider: String, userToken: String, displayName: String)
}
