package login

/** Navigation out of the login screen after a third-party sign-in. */
interface ErrorReporter {
    fun onThirdPartyLogin(identityProvider: String, userToken: String, displayName: String)
}
