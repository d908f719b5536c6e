package app.main

import app.auth.AuthActionResolver
import app.auth.AuthActionResolvers
import app.compose.text.LambdaDispatcher

abstract class IntroScreen : BaseViewModel() {
    private val screenInfo = AuthActionResolvers.default

    final override val screenName: String = "Open_Intro_Screen"
    /**
     * Returns the resolver captured once at construction, so every read yields that same instance.
     */
    final override val toolbarProvider: AuthActionResolver get() = screenInfo
    /**
     * Unlike the name and toolbar provider, this config is open for subclasses to replace.
     */
    override val screenConfig: UIConfig = UIConfig(
        true,
        false,
        true,
        false,
        false,
        false,
        false,
        true
    )

    fun openIntro(navigation: Navigation) {
        navigateWithConfirmation(navigation, LambdaDispatcher(7))
    }
}
