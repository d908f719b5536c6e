package app.main

import androidx.lifecycle.viewModelScope
import app.analytics.LoginAnalytics
import app.auth.AuthAction
import app.billing.PassStateActive
import app.network.WebServiceClient
import app.user.usecase.OnUserContextUpdateUseCase
import app.billing.PassStateLegacy
import app.session.OnUserConnectivityModeUpdateUseCase
import app.toolbar.ToolbarUpdater
import app.navhost.NavigationRef
import app.toolbar.provider.OnToolbarUpdate
import app.tracking.EventTracker
import app.tracking.RegistrationEvent
import app.ui.controller.ControllerBase
import app.tracking.SendScreenOpenedAnalyticsUseCase
import app.user.UserContext
import app.user.extensions.activeOrLegacyPremiumAccess
import app.billing.PremiumPassActivation
import app.connectivity2.NoInternetMode
import app.user.extensions.asUserContextBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Use this view model for all screens with navigation.
 * BaseViewModel manages navigation and the "showSplash", "showUI" signals to the UI state manager.
 */
abstract class BaseViewModel : UserContextViewModel() {

    override val tag: String = "BaseViewModel"

    lateinit var navigation: Navigation

    lateinit var onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase

    lateinit var toolbarUpdater: ToolbarUpdater

    lateinit var sendScreenOpenedAnalyticsUseCase: SendScreenOpenedAnalyticsUseCase

    lateinit var uiStateManager: UIStateManager

    // The screens' fragments set the base's members under these names; the analytics use case
    // logs through the screen analytics they hand in.
    var authRepository: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var userStateManager: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var searchBarProvider: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }
    var subscriptionHelper: LoginAnalytics
        get() = sendScreenOpenedAnalyticsUseCase.analytics
        set(value) { sendScreenOpenedAnalyticsUseCase = SendScreenOpenedAnalyticsUseCase(value) }
    var chipProvider: ToolbarUpdater
        get() = toolbarUpdater
        set(value) { toolbarUpdater = value }
    var cacheManager: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }


    /**
     * The component is only created on first access.
     */
    private val lazyComponent = lazy { NavigationRepository().getComponent() }

    private var onConfirm: ((UserContext) -> Unit)? = null

    var navigationConfirmed = false

    var navigationJob: Job? = null

    abstract val toolbarUpdateProvider: OnToolbarUpdate

    abstract val screenTag: String

    /**
     * Screens that give only a screen source report it as their screen name.
     */
    open val screenName: String get() = screenSource ?: ""

    open val logTag: String? get() = null

    open val screenSource: String? get() = null

    abstract val screenConfig: UIConfig

    /**
     * The UI is updated before analytics and before onConfirm, so the callback sees the Main UI
     * state.
     */
    fun onScreenReady(userContext: UserContext) {
        updateUi()
        sendScreenOpenedAnalyticsUseCase(screenTag, screenName)
        onConfirm?.invoke(userContext)
        announcePremiumPass(userContext)
    }

    /**
     * A member whose premium pass waits to be activated, on a screen whose gate asks for that, is
     * shown the premium announcement (which activates it) once the connection allows.
     */
    private fun announcePremiumPass(userContext: UserContext) {
        val pass = userContext.asUserContextBase()?.getConsent() as? PremiumPassActivation ?: return
        if (toolbarUpdateProvider.actionFor(userContext) != AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION) return
        val controller = navigation as? ControllerBase ?: return
        viewModelScope.launch {
            if (::onUserConnectivityModeUpdateUseCase.isInitialized) {
                onUserConnectivityModeUpdateUseCase.state.first { it !is NoInternetMode }
            }
            controller.showPremiumAnnouncement(pass.durationDays)
        }
    }

    /**
     * Final so subclasses cannot skip the splash step. Empty stays until updateUi sets Main.
     */
    final override fun awaitInitialUserContext() {
        super.awaitInitialUserContext()
        uiStateManager.logger.info("showSplash")
        uiStateManager.uiConfigState.value = Empty.INSTANCE
    }

    fun navigateWithConfirmation(
        navigation: Navigation,
        onConfirm: (UserContext) -> Unit
    ) {
        // Navigation and callback are stored before launching, so the subscription and
        // onScreenReady use the new ones.
        this.navigation = navigation
        this.onConfirm = onConfirm
        // Only one subscription job runs at a time. Waits started by earlier onUserContext calls
        // are not cancelled, and they invoke whichever onConfirm is stored last.
        navigationJob?.cancel()
        navigationJob = viewModelScope.launch { app.navigation.NavigationOnUserContextSubscription(this@BaseViewModel) }
        onUserContext { userContext -> if (confirm(userContext)) onScreenReady(userContext) }
    }

    /**
     * The screen's gate ([toolbarUpdateProvider]) decides for the user context: a confirmed one (or
     * one whose premium pass awaits activation) shows the screen; any other leaves for the area that
     * the gate names: signed out the tour, premium the premium page, signed in the main area.
     */
    private fun confirm(userContext: UserContext): Boolean {
        val event = when (toolbarUpdateProvider.actionFor(userContext)) {
            AuthAction.CONFIRM, AuthAction.REQUEST_PREMIUM_PASS_ACTIVATION -> null
            AuthAction.GO_TO_UNAUTHENTICATED_AREA -> RegistrationEvent.ToTour
            AuthAction.GO_TO_PREMIUM -> RegistrationEvent.ToPremium
            AuthAction.GO_TO_AUTHENTICATED_AREA -> RegistrationEvent.ToLoggedInArea
        }
        navigationConfirmed = event == null
        if (event != null) EventTracker.track((navigation as ControllerBase).delegate as NavigationRef, event)
        return navigationConfirmed
    }

    /** The screens call [navigateWithConfirmation] under this name (AuthenticatedViewModel's navigationOnUserContext does the same). */
    fun navigateOnUserContextConfirmed(
        navigation: Navigation,
        onUserContextConfirmedCallback: (userContext: UserContext) -> Unit = {},
    ) = navigateWithConfirmation(navigation, onUserContextConfirmedCallback)

    fun updateUi() {
        // Runs in MainViewModel's scope, so it follows that view model's lifetime, not this one's.
        toolbarUpdater.owner?.let { handler ->
            val mainViewModel = handler
            mainViewModel.viewModelScope.launch { mainViewModel.updateToolbar() }
        }

        val config = screenConfig
        val passState = requireUserContext().activeOrLegacyPremiumAccess()
        // Global nav needs an active or legacy pass (UIConfig has no landscape flag). Other flags
        // are copied unchanged. For example, showMainNav true with any other pass state gives false.
        val hasAccess = passState is PassStateActive || passState is PassStateLegacy
        val uiConfig = UIConfig(
            config.showToolbar, config.showFooter, config.showBackButton, config.showSplash, config.showAds,
            config.showMainNav && hasAccess, config.showPlayer, config.showBanner
        )

        uiStateManager.logger.info("showUI")
        uiStateManager.uiConfigState.value = Main(uiConfig)
    }

}
