package app.main

import app.auth.AuthActionResolver
import app.auth.SignedOutOrGuestGate
import app.network.WebServiceClient
import app.session.OnUserConnectivityModeUpdateUseCase
import app.tracking.SendScreenOpenedAnalyticsUseCase
import app.user.usecase.OnUserContextUpdateUseCase

abstract class IntroScreen : BaseViewModel() {
    // The sign-in and sign-up screens are for signed-out users and guests; a registered member is
    // sent on to the authenticated area.
    private val screenInfo: AuthActionResolver = SignedOutOrGuestGate()

    final override val screenTag: String = "Open_Intro_Screen"
    /**
     * Returns the resolver captured once at construction, so every read yields that same instance.
     */
    final override val toolbarUpdateProvider: AuthActionResolver get() = screenInfo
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

    // The sign-in, sign-up and password screens set the base's members under these names.
    var check: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var sessionInfo: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var memberServices: SendScreenOpenedAnalyticsUseCase
        get() = sendScreenOpenedAnalyticsUseCase
        set(value) { sendScreenOpenedAnalyticsUseCase = value }
    var appName: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }

    fun openIntro(navigation: Navigation) {
        // Nothing more to do once the user context is confirmed.
        navigateWithConfirmation(navigation) {}
    }
}
