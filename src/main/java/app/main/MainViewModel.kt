package app.main

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.AppNavigation
import app.consent.DataPreferencesDialog
import app.consent.DataPreferencesManager
import app.user.UserContextBase
import com.obrezo.jr.R
import consent.AdsConsentUpdateRequester
import kotlinx.coroutines.launch
import app.billing.PassState
import app.bridge2.ConnectivityModeHolder
import app.toolbar.ToolbarTabsUpdateInfo
import app.toolbar.ToolbarUpdater
import app.toolbar.ToolbarViewTag
import app.user.extensions.asUserContextBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import analytics2.SessionDelegate
import analytics2.UserSettingsDelegate
import app.channel.state.ClearCacheUseCase
import app.channels.TargetHolder
import app.connectivity2.ConnectivityMonitorHolder
import app.core2.RepositoryUseCase
import app.core4.MemberUrlBuilder
import app.coroutines.OfflineSyncTooltips
import app.keyvalue.AppPreferences
import app.log.TaggedLogger
import app.navigation.Availability
import app.navigation.Destination
import app.resolve.EmptyContextProvider
import app.resolve.ObservableValue
import app.resolve.ResolveListener
import app.session.MemberSessionRepository
import app.user.UserContext
import app.usecases.KeepScreenOnUseCase
import feedback.ChannelsUseCase
import player.slide.PlayerSlideRequest
import ua.EventLoggerUseCase
import um.PlayerStateUseCase
import yr.MemberSessionHealthCheckUseCase

/**
 * View model of MainActivity: the no-internet lock that blocks navigation and menus, the
 * premium access updates the activity reacts to, and the current toolbar's view tag.
 */
class MainViewModel : UserContextViewModel(), DataPreferencesDialog {

    override val tag: String get() = "MainViewModel"

    lateinit var navigation: Navigation

    lateinit var onUserConnectivityModeUpdateUseCase: ConnectivityModeHolder

    lateinit var toolbarUpdater: ToolbarUpdater

    val logger = TaggedLogger("MainViewModel")

    // What MainActivity hands the view model when it is created.
    lateinit var appScope: EmptyContextProvider
    lateinit var userPreferences: AppPreferences
    lateinit var mobileNotificationsUseCase: RepositoryUseCase
    var mainScreenHelper: Any? = null
    lateinit var appRepositoryUseCase: RepositoryUseCase
    lateinit var playerSlideRequestStream: ObservableValue<PlayerSlideRequest>
    lateinit var playerStateUseCase: PlayerStateUseCase
    lateinit var keepScreenOnUseCase: KeepScreenOnUseCase
    lateinit var playerHolderDelegate: TargetHolder
    var playbackManager: Any? = null
    lateinit var switchingStream: MemberUrlBuilder
    lateinit var eventLoggerUseCase: EventLoggerUseCase
    lateinit var featureFlagsHandler: OfflineSyncTooltips
    lateinit var memberSessionHealthCheck: MemberSessionHealthCheckUseCase
    lateinit var memberRepository: MemberSessionRepository
    lateinit var connectivityMonitorHolder: ConnectivityMonitorHolder
    lateinit var playbackSession: PlaybackSession
    var statsRepository: Any? = null
    lateinit var adsManager: app.ads.AdTracker
    lateinit var sessionDelegate: SessionDelegate
    lateinit var channelsUseCase: ChannelsUseCase
    lateinit var userSettingsDelegate: UserSettingsDelegate
    lateinit var favoritesHolder: ClearCacheUseCase
    var destinationTracker: Any? = null
    /** Unwraps a deep link that no route took (DeepLinkTask). */
    lateinit var urlRedirectResolver: app.redirect.UrlRedirectResolver

    // The start-up jobs' use cases (StartupSuspendLambda).
    lateinit var setDisplayMetricsAvailableUseCase: SetDisplayMetricsAvailableUseCase
    lateinit var initCacheUseCase: app.channel.state.CacheableContentManager
    lateinit var onPremiumAccessUpdatedUseCase: OnPremiumAccessUpdatedUseCase
    lateinit var onModalRequestUseCase: OnModalRequestUseCase
    lateinit var onMemberSessionHealthCheckStatusUpdateUseCase: OnMemberSessionHealthCheckStatusUpdateUseCase
    lateinit var onRegistrationPromptTriggeredUseCase: OnRegistrationPromptTriggeredUseCase
    lateinit var onAppFeedbackPromptTriggeredUseCase: OnAppFeedbackPromptTriggeredUseCase
    lateinit var onAppForegroundUpdateUseCase: OnAppForegroundUpdateUseCase

    /** The drawer destination the main screen starts on. */
    val initialDestination: Destination = Destination.CHANNELS

    /**
     * The current screen's state and its one-off events (a player slide request is one): the
     * graph's UIStateManager, which the screens' view models update.
     */
    var screenState = UIStateManager()

    val showSplash: MutableLiveData<Boolean> = MutableLiveData(false)
    val navigationEvents: MutableLiveData<Destination> = MutableLiveData()
    val navDrawerItemStates: MutableLiveData<Map<Destination, Availability>> = MutableLiveData()
    val toolbarVisibility: MutableLiveData<Boolean> = MutableLiveData(true)

    /** The view the toolbar shows: a ToolbarTabsUpdate or a ToolbarViewUpdate, or null for none. */
    val toolbarContent: MutableLiveData<Any?> = MutableLiveData()

    /** The toolbar updater hands its updates to this view model. */
    val toolbarUpdateListener: MainViewModel get() = this

    /** A player slide request goes to the activity as a screen event. */
    val playerSlideRequestObserver = ResolveListener<PlayerSlideRequest> { request ->
        if (request != null) screenState.events.value = request
    }

    /** Whether the screen stays on: the stored "keepScreenOn" setting (on unless auto-lock is chosen), which the activity applies. */
    val keepScreenOn: MutableLiveData<Boolean> = MutableLiveData()

    /** The keep-screen-on setting's subscriber: each value the settings publish. */
    val networkListener: (Boolean) -> Unit = { keepScreenOn.postValue(it) }

    var keepScreenOnJob: kotlinx.coroutines.Job? = null

    /**
     * Follows the keep-screen-on setting (CallbackFunction's case 21): subscribes to its notifier, then reads the
     * stored value (ScopedTask 19's job). Running it again subscribes a second time.
     */
    fun observeKeepScreenOn() {
        val notifier = keepScreenOnUseCase.screenSettings
        notifier.subscribers = notifier.subscribers + networkListener
        keepScreenOnJob?.cancel(null)
        keepScreenOnJob = viewModelScope.launch {
            keepScreenOn.value = notifier.keepScreenOnRepository.dataStore.getBoolean("keepScreenOn", true)
        }
    }

    /** Starts the data consent flow for a member (the ads SDK's consent, else the app's own dialog). */
    lateinit var initializeDataPreferencesIfNeededUseCase: DataPreferencesManager
    /** Asks the ads SDK for consent from the activity, which sets it. */
    lateinit var adsConsentUpdateRequester: AdsConsentUpdateRequester

    fun onUserContextInitialized(userContext: UserContext) {
        logger.info("UserContext initialized: ${userContext::class.simpleName}")
        // Only a context with a member has data preferences; the manager goes on once a process.
        val user = userContext.asUserContextBase() ?: return
        val manager = initializeDataPreferencesIfNeededUseCase
        manager.adsConsentUpdateRequester = adsConsentUpdateRequester
        viewModelScope.launch { manager.initialize(user, this@MainViewModel) }
    }

    /** The app's data preferences dialog: the privacy notice for a member who has set none. */
    override fun show(user: UserContextBase) {
        (navigation as AppNavigation).navController?.navigate(R.id.privacyDialog, Bundle().apply { putBoolean("newUser", true) })
    }

    /** Opens the registration prompt that the prompt manager raised; a mandatory one can't be dismissed. */
    fun showRegistrationPrompt(state: app.fetch.PromptState?) {
        logger.info("Registration prompt: $state")
        if (state == null) return
        (navigation as AppNavigation).navController?.navigate(R.id.registrationPromptDialog,
            Bundle().apply { putBoolean("registrationRequired", state == app.fetch.PromptState.MANDATORY) })
    }

    /** Opens the app feedback prompt that was raised: the rating prompt, or the contact form for comments. */
    fun showAppFeedbackPrompt(type: app.feedback.PromptType) {
        logger.info("App feedback prompt: $type")
        val navController = (navigation as AppNavigation).navController ?: return
        when (type) {
            app.feedback.PromptType.RATE_APP -> navController.navigate(R.id.feedbackPromptDialog)
            app.feedback.PromptType.COMMENTS -> navController.navigate(R.id.action_global_contact,
                app.forms.ContactFormFragmentArgs(null, false).toBundle())
        }
    }

    /**
     * The main screen is ready (its splash has gone): the service's mobile notification opens its dialog,
     * an announcement the generic notification with its message, a forced update the update-required one.
     */
    suspend fun showMobileNotification() {
        val repository = mobileNotificationsUseCase.repository as notifications.MobileNotificationsRepositoryImpl
        val notification = (repository.fetchMobileNotifications() as? app.fetch.NotificationAvailable)?.notification ?: return
        val navController = (navigation as AppNavigation).navController ?: return
        when (notification.notificationType) {
            app.resolve.MobileNotificationType.ANNOUNCEMENT -> navController.navigate(R.id.genericNotificationDialogFragment,
                notificationdialog.GenericNotificationArgs(notification.message).toBundle())
            app.resolve.MobileNotificationType.FORCED_UPDATE -> navController.navigate(R.id.updateRequiredDialogFragment)
        }
    }

    /** The nav destination the main screen shows; null before the first. */
    var currentDestinationId: Int? = null

    /** The drawer destination whose screen shows (its drawer item is the selected one); null for another screen. */
    val currentDestination: MutableLiveData<Destination?> = MutableLiveData()

    /** The main screen reached another destination, or its premium access changed on the same one. */
    fun onDestinationChanged(destinationId: Int?) {
        currentDestinationId = destinationId
        logger.debug("destination: $destinationId")
        // The screens the drawer handler (SwitchFunction kind 22) opens for its destinations.
        currentDestination.value = when (destinationId) {
            R.id.channelsNavigatorFragment -> Destination.CHANNELS
            R.id.playlistsNavigatorFragment -> Destination.PLAYLISTS
            R.id.mixShowsNavigatorFragment -> Destination.SHOWS
            R.id.premiumFragment -> Destination.PREMIUM
            R.id.likesFragment -> Destination.LIKES
            R.id.settingsFragment -> Destination.SETTINGS
            R.id.myAccountFragment -> Destination.MY_ACCOUNT
            R.id.offlineModeContentFragment -> Destination.OFFLINE_MODE_CONTENT
            else -> null
        }
    }

    /** Asks the activity to open a drawer destination. */
    fun navigateTo(destination: Destination) {
        navigationEvents.value = destination
    }

    /** True while the app runs in no-internet mode; the activity observes it. */
    val noInternetLock: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Tag of the view shown in the toolbar by the latest toolbar update. */
    var toolbarViewTag: ToolbarViewTag? = null

    /**
     * The premium pass state of each new user context, repeated values dropped, so collectors
     * run once per change of premium access.
     */
    val premiumAccessUpdatesFlow: Flow<PassState?>
        get() = onUserContextUpdateUseCase.state.userContextFlow
            .filterNotNull()
            .map { it.asUserContextBase()?.getConsent() }
            .distinctUntilChanged()

    fun isNoInternetLocked(): Boolean = noInternetLock.value == true

    fun setNoInternetMode(noInternet: Boolean) {
        // Observers hear of a change only, not of every connectivity report.
        if (noInternetLock.value != noInternet) {
            noInternetLock.value = noInternet
        }
    }

    /** Navigation (menu items, drawer) is blocked while the no-internet lock holds. */
    fun shouldBlockNavigation(): Boolean = isNoInternetLocked()

    /** The toolbar updater tagged the tabs view before handing it over; the tag marks the toolbar's current view. */
    fun updateToolbarTabs(updateInfo: ToolbarTabsUpdateInfo) {
        (updateInfo.tabsView.tag as? ToolbarViewTag)?.let { toolbarViewTag = it }
        toolbarContent.value = ToolbarTabsUpdate(updateInfo)
    }

    /** A new screen's UI came up: the toolbar shows no tabs view until that screen tags one. */
    fun updateToolbar() {
        toolbarViewTag = null
        toolbarContent.value = null
    }
}
