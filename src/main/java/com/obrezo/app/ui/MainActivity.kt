/*
 * Hosts the app's main screen: the toolbar, the navigation drawer, the sliding player panel, the
 * connectivity bar and the navigation host. onCreate first copies dependencies from the activity
 * component into two view models. It then computes display and grid sizes once per process, binds
 * the views, starts the view model's startup and init tasks, and observes the view models'
 * LiveData, which then drive the UI. Whether the player is shown, the panel state and the
 * no-internet lock together decide the content overlay, the drawer lock, the toolbar dimming and
 * the window insets; updateInsets recomputes the insets after each such change. The deep link that
 * started the activity is held in pendingIntent until handlePendingIntent is called, while later
 * intents are handled at once. The panel state and the opened URI are saved in the instance state,
 * so a recreated activity restores the panel and does not open the same link twice.
 */
package com.obrezo.app.ui

import a3.safeDisplaySize
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import bc.NavDispatcherRegistry
import bc.NavigationDispatcher
import app.common.AppNavigation
import com.obrezo.jr.R
import com.google.android.material.tabs.TabLayout
import de.hafas.slidinguppanel.SlidingUpPanelLayout
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState
import app.ui.settings.MultiItemAdapter
import app.connectivity2.ConnectivityMonitorHolder
import app.channel.state.ClearCacheUseCase
import app.core2.RepositoryUseCase
import app.misc.ConnectivityBarContent
import app.misc.MediaRouteMenuProvider
import viewmodel.SessionViewModel
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.util2.withAlpha
import app.internal.MultiTaskHandler
import analytics.CrashlyticsLogger
import navdrawer.NavDrawerController
import navdrawer.NavDrawerController.Companion.filterHidden
import app.coroutines.AppSettingsRepository as AppSettings
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l7.ContentInsetsCalculator
import app.misc.MainActivityCallbackFactory
import app.misc.MainActivityFlowCollector
import app.misc.MainActivityInitializer
import app.misc.MainMenuProvider
import app.misc.DrawerSide
import app.misc.NavDestinationListener
import app.misc.PanelStateListener
import app.misc.ToolbarInsetsRunnable
import app.misc.UpNavigationClickListener
import app.misc.NavDrawerItemClickListener
import app.connectivity2.ConnectivityDefaults
import app.connectivity2.NoInternetMode
import app.main.DeepLinkTask
import app.web.UriHelper
import analytics.EventLogger
import app.main.PlaybackSession
import app.user.UserContextManager
import app.user.usecase.OnUserContextUpdateUseCase
import io.github.inflationx.viewpump.ViewPump as ViewPumpInit
import app.channels.TargetHolder
import app.log.TaggedLogger
import feedback.ChannelsUseCase
import app.di.MainActivityComponent
import app.main.MainInitTask
import app.main.MainStartupTask
import app.main.OnAppFeedbackPromptTriggeredUseCase
import app.main.OnAppForegroundUpdateUseCase
import app.main.OnMemberSessionHealthCheckStatusUpdateUseCase
import app.main.OnModalRequestUseCase
import app.main.OnPremiumAccessUpdatedUseCase
import app.main.OnRegistrationPromptTriggeredUseCase
import app.main.SetDisplayMetricsAvailableUseCase
import modal.request.ModalRequestManager
import readiness.ReadinessCoordinator
import app.main.MainViewModel
import app.main.Main
import app.main.ToolbarTabsUpdate
import app.main.ToolbarViewUpdate
import app.coroutines.OfflineSyncTooltips
import player.slide.ConnectionState
import player.slide.PlayerSlideInfo
import app.ui.insets.BackPressHandler
import app.ui.insets.BottomPaddingAvoidanceInsetTarget
import app.ui.insets.BottomPaddingInsetsProvider
import app.ui.insets.BottomPaddingInsetsTarget
import app.ui.insets.ContentSizeListener
import app.ui.insets.InputModeKeyboardInsetsTarget
import app.ui.insets.InsetSizes
import app.ui.insets.InsetsListener
import app.ui.insets.InsetsTarget
import app.ui.insets.MainToolbarInsetsTarget
import app.ui.insets.NoInternetDisplayModeInsetsTarget
import app.ui.insets.TabBarAvoidanceInsetsTarget
import app.ui.insets.ToolbarHost
import app.ui.insets.TopPaddingInsetsProvider
import analytics2.SessionDelegate
import analytics2.UserSettingsDelegate
import ua.EventLoggerUseCase
import app.usecases.KeepScreenOnUseCase
import app.ui.display.ContentGrid
import app.ui.display.DisplaySizes
import um.PlayerStateUseCase
import app.core4.MemberUrlBuilder
import app.player3.PlayerFragment
import yr.MemberSessionHealthCheckUseCase
import app.navigation3.NavControllerCallback
import app.navigation3.NavControllerHandler
import app.resolve.ObservableValue

/**
 * The single activity. It receives content inset sizes, handles back presses, hosts the toolbar
 * and listens for insets through the interfaces listed below.
 */
class MainActivity :
    AppCompatActivity(R.layout.activity_main),
    ContentSizeListener,
    BackPressHandler,
    ToolbarHost,
    InsetsListener {

    /**
     * Stays null until onCreate creates it; every use checks for null first.
     */
    var drawerNavigation: NavDrawerController? = null
    /**
     * Null means no visibility has been applied yet, so the first setSplashVisible call always
     * updates the views.
     */
    private var splashVisible: Boolean? = null
    private lateinit var appSettings: AppSettings
    private lateinit var crashlyticsLogger: CrashlyticsLogger
    /**
     * Takes the player's slide position and state; the -1.0f sent with fixed states below marks a
     * state that does not come from a drag.
     */
    lateinit var playerSlideInfoSink: ObservableValue<PlayerSlideInfo>
    private lateinit var toolbar: Toolbar
    private var toolbarContainer: ViewGroup? = null
    private var toolbarsLinearLayout: ViewGroup? = null
    private lateinit var splashContainer: View
    private lateinit var pageOuterContainer: ViewGroup
    private lateinit var navHostFragment: FragmentContainerView
    private var noInternetModeContentOverlay: View? = null
    private var isTablet = false
    private var slidingPanel: SlidingUpPanelLayout? = null
    /**
     * Last known panel state. It is restored from the saved bundle, set to COLLAPSED when the
     * player is hidden, read when the player is shown again and written out in
     * onSaveInstanceState.
     */
    var panelState: PanelState? = null
    private var playerSpaceView: View? = null
    private lateinit var playerFrameLayout: FrameLayout
    private lateinit var playerHostFragment: PlayerFragment
    private lateinit var connectivityBarContainer: ComposeView
    /**
     * The start intent, kept until handlePendingIntent runs. It stays null when the saved state
     * shows the intent's URI was already opened.
     */
    private var pendingIntent: Intent? = null
    /** The app's features, which the settings deep link reads before it opens the settings. */
    lateinit var appFeatures: features.AppFeatures

    /**
     * Built on first access, which onCreate makes before any other use of the component.
     */
    val appComponent: MainActivityComponent by lazy(MainActivityInitializer(this, 0))
    val mainViewModel: MainViewModel by viewModels()
    private val connectivityBarViewModel: SessionViewModel by viewModels()
    val logger = TaggedLogger("MainActivity")
    private val navController: NavController by lazy(MainActivityInitializer(this, 1))
    private val navigationDispatcher: NavigationDispatcher by lazy(MainActivityInitializer(this, 2))
    /**
     * Starts at InsetSizes.ZERO, so observers of contentInsetSizes get a value before the first
     * inset pass.
     */
    private val contentInsetSizesData = MutableLiveData(InsetSizes.ZERO)
    val contentInsetSizes: LiveData<InsetSizes> = contentInsetSizesData
    /**
     * Only the read-only playerInsetSizes view is exposed.
     */
    private val playerInsetSizesData = MutableLiveData(InsetSizes.ZERO)
    val playerInsetSizes: LiveData<InsetSizes> = playerInsetSizesData
    /**
     * Receives its inset targets at the end of onCreate and is handed to every
     * ContentInsetsCalculator that updateInsets builds.
     */
    val insetsHandler = MultiTaskHandler(18)
    private val screenHelper by lazy(MainActivityInitializer<MainActivity>(this, 3))
    private val activityHelper by lazy(MainActivityInitializer<MainActivity>(this, 4))
    private val deepLinkHandler = MainActivityCallbackFactory(this, 12)
    private val optionsMenuProvider = MediaRouteMenuProvider(this)
    private val mainMenuProvider = MainMenuProvider(this)
    private val panelStateListener = PanelStateListener(this)
    private val destinationListener: NavDestinationListener by lazy(MainActivityInitializer(this, 5))

    /**
     * While the no-internet lock is on, up navigation does nothing and returns false. Otherwise it
     * goes through the back dispatcher, so the callback registered in onCreate handles it just
     * like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (mainViewModel.isNoInternetLocked()) {
            return false
        }
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Puts a view into the toolbar area. With a toolbarsLinearLayout and
     * shouldCreateNewMainToolbar set, it replaces every toolbar there with a new one that wraps
     * the view. Otherwise it appends the view to the main toolbar, adds a left margin when a new
     * toolbar was requested, and hides the logo.
     */
    fun attachToToolbar(view: View, shouldCreateNewMainToolbar: Boolean, addAsLeftToolbar: Boolean) {
        val toolbarsLinearLayoutCopy = toolbarsLinearLayout
        (view.parent as? ViewGroup)?.removeView(view)
        if (toolbarsLinearLayoutCopy != null && shouldCreateNewMainToolbar) {
            // This path drops every earlier toolbar in the container, so only the new toolbar
            // remains.
            toolbarsLinearLayoutCopy.removeAllViews()
            val newMainToolbar = LayoutInflater.from(this)
                .inflate(R.layout.toolbar, null, false)
                .findViewById<Toolbar>(R.id.toolbar)
            newMainToolbar.setContentInsetsRelative(0, 0)
            newMainToolbar.layoutParams = LinearLayout.LayoutParams(-1, -2)
            // The runnable is posted, so it runs only after the new toolbar is in the hierarchy
            // and the current work on the message queue has finished.
            newMainToolbar.post(ToolbarInsetsRunnable(newMainToolbar, this))
            val viewContainer = LinearLayout(this)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A left toolbar fills the width and any
            // other toolbar wraps its content; both wrap their height.
            viewContainer.layoutParams = ViewGroup.LayoutParams(if (addAsLeftToolbar) -1 else -2, -2)
            viewContainer.orientation = LinearLayout.HORIZONTAL
            // 1 is Gravity.CENTER_HORIZONTAL, so a view narrower than the container sits in its
            // middle.
            viewContainer.gravity = 1
            // Keeps the view's own params if it has any and forces full width for a left toolbar.
            // For example, a view with 120×48 params and addAsLeftToolbar true becomes
            // MATCH_PARENT×48.
            val existingLayoutParams = view.layoutParams ?: ViewGroup.LayoutParams(-2, -2)
            if (addAsLeftToolbar) {
                existingLayoutParams.width = -1
            }
            view.layoutParams = existingLayoutParams
            viewContainer.addView(view)
            newMainToolbar.addView(viewContainer)
            toolbarsLinearLayoutCopy.addView(newMainToolbar)
            // This path returns before the logo and dimming steps, which touch only the main
            // toolbar.
            return
        }
        if (shouldCreateNewMainToolbar) {
            // Width follows the same rule as above: MATCH_PARENT for a left toolbar, WRAP_CONTENT
            // otherwise, with the toolbar gap as the only margin.
            val childLayoutParams = ViewGroup.MarginLayoutParams(if (!addAsLeftToolbar) -2 else -1, -2)
            childLayoutParams.setMargins(
                resources.getDimensionPixelSize(R.dimen.toolbar_gap_left_margin),
                0,
                0,
                0,
            )
            view.layoutParams = childLayoutParams
        }
        toolbar.findViewById<View>(R.id.toolbarLogo)?.visibility = View.GONE
        toolbar.addView(view)
        // Dims the added view straight away if the no-internet lock is already on, so it matches
        // the rest of the toolbar.
        applyToolbarDimming(mainViewModel.isNoInternetLocked())
    }

    /**
     * Shows the no-internet content overlay, dims the toolbar and closes and locks the drawer when
     * the argument is true, and undoes these when it is false. Callers pass the current
     * no-internet lock.
     */
    fun applyPlayerVisibility(shouldBeVisible: Boolean) {
        noInternetModeContentOverlay?.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        applyToolbarDimming(shouldBeVisible)
        // Rebuilds the options menu so the menu providers can reflect the new state.
        invalidateOptionsMenu()
        val navDrawer = drawerNavigation
        if (navDrawer != null) {
            if (shouldBeVisible) {
                // Drawers are closed before the lock is set, because LOCK_MODE_LOCKED_CLOSED alone
                // does not close a drawer that is already open.
                navDrawer.drawerLayout?.closeDrawers()
                navDrawer.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                val drawerToggle = navDrawer.drawerToggle
                if (drawerToggle != null) {
                    // The drawer stays usable only while the toggle shows the drawer indicator.
                    navDrawer.drawerLayout?.setDrawerLockMode(
                        if (drawerToggle.isDrawerIndicatorEnabled) {
                            DrawerLayout.LOCK_MODE_UNLOCKED
                        } else {
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                        }
                    )
                }
            }
        }
        slidingPanel?.panelState
        if (drawerNavigation != null) {
            mainViewModel.isNoInternetLocked()
        }
    }

    /**
     * Fades and disables the home button, the navigation icon and the current toolbar content.
     * Dimmed uses alpha 0.2 and normal uses 1.0.
     */
    fun applyToolbarDimming(shouldDim: Boolean) {
        val newAlpha: Float = if (shouldDim) 0.2f else 1.0f
        val homeView = toolbar.findViewById<View>(android.R.id.home)
        if (homeView != null) {
            homeView.isEnabled = !shouldDim
            homeView.alpha = newAlpha
        }
        // Drawable alpha runs from 0 to 255, so dimmed gives (255 * 0.2).toInt() = 51 and normal
        // gives 255.
        toolbar.navigationIcon?.alpha = (255 * newAlpha).toInt()
        // Only tab and single-view toolbar contents are dimmed; any other content, or none, is
        // left as it is.
        when (val toolbarContent = mainViewModel.toolbarContent.value) {
            is ToolbarTabsUpdate -> {
                // When the tabs view is not a TabLayout, the method stops here and leaves the tabs
                // as they are.
                val tabLayout = toolbarContent.info.tabsView as? TabLayout ?: return
                val shouldEnable = !shouldDim
                // The TabLayout's first child is treated as the strip that holds one view per tab.
                // Each tab view is switched off, so a dimmed tab cannot be clicked, focused or
                // long-pressed.
                val tabStrip = tabLayout.getChildAt(0) as? ViewGroup
                if (tabStrip != null) {
                    for (i in 0 until tabStrip.childCount) {
                        val child = tabStrip.getChildAt(i)
                        child.isEnabled = shouldEnable
                        child.isClickable = shouldEnable
                        child.isFocusable = shouldEnable
                        child.isLongClickable = shouldEnable
                    }
                }
                val context: Context = tabLayout.context
                val textColor = context.getColor(R.color.toolbar_tab_layout__text)
                val selectedColor = context.getColor(R.color.toolbar_tab_layout__selected_text)
                val indicatorColor = context.getColor(R.color.toolbar_tab_layout__indicator)
                // The colors keep their hue and take the new alpha, so tab text and the indicator
                // fade together with the rest of the toolbar.
                tabLayout.setTabTextColors(withAlpha(newAlpha, textColor), withAlpha(newAlpha, selectedColor))
                tabLayout.setSelectedTabIndicatorColor(withAlpha(newAlpha, indicatorColor))
            }
            is ToolbarViewUpdate -> {
                val contentView = toolbarContent.info.view
                contentView.isEnabled = !shouldDim
                contentView.alpha = newAlpha
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize to pixels for the current display density. If the theme
     * does not define it, it falls back to the toolbar's height, which is 0 until the toolbar has
     * been laid out.
     */
    fun getActionBarHeight(): Int {
        val typedValue = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        }
        return toolbar.height
    }

    /**
     * Tries three routes in order: the NavController's own deep-link matching, then the
     * synchronous deepLinkHandler, then a DeepLinkTask in the view model's scope. A null intent
     * does nothing, and so does an intent with no data URI that the NavController did not handle.
     */
    fun handleDeepLink(intent: Intent?) {
        logger.debug("handleDeepLinkButTryHarder: $intent")
        if (intent != null && !navController.handleDeepLink(intent)) {
            val uriString = intent.data?.toString()
            if (uriString != null) {
                // The handler's result tells whether it took the URI; only when it returns false
                // does the asynchronous task start.
                if (!(deepLinkHandler.invoke(uriString) as Boolean)) {
                    val viewModel = mainViewModel
                    viewModel.viewModelScope.launch(
                        block = DeepLinkTask(viewModel, uriString, deepLinkHandler)
                    )
                }
            }
        }
    }

    /** The deep link that started the activity goes to its routes once the splash has gone. */
    fun handlePendingIntent() {
        val startIntent = pendingIntent ?: return
        // Cleared before handling, so each pending intent is handled at most once, even if
        // handling leads to another call.
        pendingIntent = null
        handleDeepLink(startIntent)
    }

    /**
     * The splash and the page container are never visible together. A repeated value returns early
     * without touching the views.
     */
    fun setSplashVisible(visible: Boolean) {
        if (splashVisible == visible) {
            return
        }
        splashVisible = visible
        splashContainer.visibility = if (visible) View.VISIBLE else View.GONE
        pageOuterContainer.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the player when it is requested or locked; a lock forces the player to show. On phones
     * it also sets the sliding panel. Locked expands it. Otherwise EXPANDED is kept only if
     * panelState remembers EXPANDED, any other shown state becomes COLLAPSED, and a hidden player
     * becomes HIDDEN. Tablets have no sliding panel step.
     */
    fun updateSlidingUpPlayerState(callerForLog: String, shouldLockPlayer: Boolean, showPlayer: Boolean) {
        val shouldShowPlayer = showPlayer || shouldLockPlayer
        playerSpaceView?.visibility = if (shouldShowPlayer) View.VISIBLE else View.GONE
        playerFrameLayout.visibility = if (shouldShowPlayer) View.VISIBLE else View.GONE
        if (!isTablet) {
            if (shouldLockPlayer) {
                slidingPanel?.panelState = PanelState.EXPANDED
                // A locked player is reported as fully expanded right away, without waiting for a
                // slide callback.
                playerSlideInfoSink.setValue(PlayerSlideInfo(-1.0f, ConnectionState.EXPANDED))
                updateInsets(insetsHandler, "Entered No Internet lock UI")
            } else {
                if (!showPlayer) {
                    // The remembered state is reset when the player is hidden, so the next time it
                    // is shown it starts collapsed. For example, hiding an expanded player and
                    // then showing it again gives COLLAPSED.
                    panelState = PanelState.COLLAPSED
                }
                val currentPanelState = panelState
                logger.debug(
                    "updateSlidingUpPlayerState: showPlayer: " + shouldShowPlayer + ", panelState: " +
                        currentPanelState?.name
                )
                slidingPanel?.panelState = if (shouldShowPlayer) {
                    if (currentPanelState == PanelState.EXPANDED) PanelState.EXPANDED else PanelState.COLLAPSED
                } else {
                    PanelState.HIDDEN
                }
                logger.debug("configureUI: ending panelState: " + slidingPanel?.panelState?.name)
            }
        }
        // Dragging is off while the player is locked, so the user cannot collapse the locked
        // player.
        slidingPanel?.setDragEnabled(!shouldLockPlayer)
        applyPlayerVisibility(shouldLockPlayer)
        updateInsets(insetsHandler, callerForLog)
    }

    /**
     * Takes a snapshot of the screen config, the panel state, the connectivity mode and the
     * no-internet lock, and installs it on the page root as the window-insets listener, replacing
     * any earlier listener. requestApplyInsets then sends the current insets through it. Because
     * the snapshot does not change afterwards, any change to these inputs needs another call here.
     */
    fun updateInsets(handler: MultiTaskHandler, callerForLog: String) {
        // The config is null when the current screen state is not Main.
        val screenConfig = (mainViewModel.screenState.current.value as? Main)?.config
        val currentPanelState = slidingPanel?.panelState
        logger.debug("updating insets because $callerForLog")
        val root = pageOuterContainer
        // Until the connectivity view model has published a mode, ConnectivityDefaults.noInternet
        // is used.
        val connectivity = connectivityBarViewModel.connectivityMode.value ?: ConnectivityDefaults.noInternet
        val isNoInternetLocked = mainViewModel.isNoInternetLocked()
        val insetsListener =
            ContentInsetsCalculator(handler, screenConfig, currentPanelState, connectivity, isNoInternetLocked)
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener)
        ViewCompat.requestApplyInsets(root)
    }

    override fun attachBaseContext(newBase: Context) {
        // ViewPump must be initialized before the base context is wrapped and before super runs,
        // so that every view inflated in this activity goes through its context wrapper.
        val viewPump = ViewPump.builder().build()
        ViewPumpInit.init(viewPump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onContentSizesChanged(sizes: InsetSizes) {
        // LiveData.setValue must be called on the main thread; observers read the result through
        // contentInsetSizes.
        contentInsetSizesData.value = sizes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dependency fields of both view models are filled in here, before the startup and
        // init tasks run and before any observer is registered below.
        val component = appComponent
        val app = component.appComponent
        app.crashlyticsReporterProvider.get()
        appSettings = app.appSettingsProvider.get()
        crashlyticsLogger = app.crashlyticsLoggerProvider.get()
        playerSlideInfoSink = app.playerSlideInfoSinkProvider.get()
        app.deviceStateProvider.get()
        appFeatures = app.appFeaturesProvider.get()

        val viewModel = mainViewModel
        viewModel.onUserContextUpdateUseCase = OnUserContextUpdateUseCase(app.userContextManagerProvider.get() as UserContextManager)
        viewModel.webServiceClient = app.createAuthRepository()
        viewModel.appScope = app.appScope()
        viewModel.userPreferences = component.userPreferences()
        viewModel.mobileNotificationsUseCase = RepositoryUseCase().apply {
            repository = app.mobileNotificationsRepositoryProvider.get()
        }
        viewModel.mainScreenHelper = app.mainScreenHelperProvider.get()
        viewModel.toolbarUpdater = app.toolbarUpdaterProvider.get()
        viewModel.screenState = app.uiStateManagerProvider.get()
        viewModel.appRepositoryUseCase = RepositoryUseCase().apply {
            repository = app.appRepositoryProvider.get()
        }
        viewModel.playerSlideRequestStream = app.playerSlideRequestStreamProvider.get()
        viewModel.playerStateUseCase = PlayerStateUseCase(component.appComponent.playerStateRepositoryProvider.get(), 1)
        viewModel.keepScreenOnUseCase = KeepScreenOnUseCase(app.playerStateRepositoryProvider.get())
        viewModel.playerHolderDelegate = TargetHolder(app.playerHolderProvider.get())
        viewModel.playbackManager = app.playbackManagerProvider.get()
        app.prepareServices()
        viewModel.switchingStream = MemberUrlBuilder(
            component.createUserContextManager(),
            UriHelper(),
            app.eventTrackerProvider.get(),
        )
        app.productsManagerProvider.get()
        viewModel.eventLoggerUseCase = EventLoggerUseCase(app.eventLoggerProvider.get() as EventLogger)
        viewModel.featureFlagsHandler = OfflineSyncTooltips(app.featureFlagsProvider.get())
        viewModel.memberSessionHealthCheck = MemberSessionHealthCheckUseCase().apply {
            manager = app.memberSessionHealthCheckManagerProvider.get()
        }
        viewModel.memberRepository = component.memberRepository()
        viewModel.connectivityMonitorHolder = ConnectivityMonitorHolder(app.connectivityMonitorProvider.get())
        viewModel.playbackSession = PlaybackSession(
            app.playbackControllerProvider.get(),
            app.crashlyticsLoggerProvider.get(),
            app.dispatchersProvider.get(),
            Dispatchers.Main,
        )
        viewModel.statsRepository = app.statsRepositoryProvider.get()
        viewModel.adsManager = component.adsManagerProvider.get()
        viewModel.initializeDataPreferencesIfNeededUseCase = app.lookupStartupProvider.get() as app.consent.DataPreferencesManager
        viewModel.adsConsentUpdateRequester = ads.AdsConsentUpdateRequesterImpl(this)
        viewModel.sessionDelegate = SessionDelegate(app.sessionTrackerProvider.get())
        viewModel.channelsUseCase = ChannelsUseCase(app.channelRepositoryProvider.get(), 0)
        viewModel.userSettingsDelegate = UserSettingsDelegate(app.userSettingsRepositoryProvider.get())
        viewModel.favoritesHolder = ClearCacheUseCase(app.favoritesRepositoryProvider.get(), app.favoritesSyncProvider.get())
        viewModel.onUserConnectivityModeUpdateUseCase = app.connectivityModeUseCase()
        viewModel.destinationTracker = app.destinationTrackerProvider.get()
        viewModel.urlRedirectResolver = app.coreClientProvider.get() as app.redirect.UrlRedirectResolver
        val cacheableImageManager = app.favoritesSyncProvider.get()
        viewModel.setDisplayMetricsAvailableUseCase = SetDisplayMetricsAvailableUseCase(cacheableImageManager.displayMetricsAvailabilityDataHolder)
        viewModel.initCacheUseCase = app.favoritesRepositoryProvider.get()
        val userContextManager = app.userContextManagerProvider.get() as UserContextManager
        viewModel.onPremiumAccessUpdatedUseCase = OnPremiumAccessUpdatedUseCase(userContextManager)
        viewModel.onModalRequestUseCase = OnModalRequestUseCase(app.historyProvider.get() as ModalRequestManager)
        viewModel.onMemberSessionHealthCheckStatusUpdateUseCase = OnMemberSessionHealthCheckStatusUpdateUseCase(userContextManager)
        viewModel.onRegistrationPromptTriggeredUseCase = OnRegistrationPromptTriggeredUseCase(app.registrationPromptRepositoryProvider.get())
        viewModel.onAppFeedbackPromptTriggeredUseCase = OnAppFeedbackPromptTriggeredUseCase((app.entryProvider.get() as ReadinessCoordinator).appFeedbackManager)
        viewModel.onAppForegroundUpdateUseCase = OnAppForegroundUpdateUseCase(app.appClock().appLifecycle)

        val connectivityViewModel = connectivityBarViewModel
        connectivityViewModel.connectivityModeUseCase = component.appComponent.connectivityModeUseCase()
        connectivityViewModel.retryConnectionUseCase = component.retryConnectionUseCase()
        connectivityViewModel.networkStatusUseCase = component.networkStatusUseCase()

        // The safe display size is stored in a process-wide object, so only the first activity
        // created in the process measures it.
        if (!DisplaySizes.initialized) {
            DisplaySizes.initialized = true
            DisplaySizes.safeSize = safeDisplaySize(this)
            DisplaySizes.logger.debug("Device real display safe size: " + DisplaySizes.safeSize)
        }
        // The maximum tile width is computed once per process; the deferred value is already
        // complete for any later activity.
        val maxTileWidthReady = ContentGrid.maxTileWidthReady
        if (!maxTileWidthReady.isCompleted) {
            val gridLogger = ContentGrid.logger
            val maxColumns = resources.getInteger(R.integer.content_grid_max_columns)
            val minTileSize = resources.getDimensionPixelSize(R.dimen.content_grid_tile_size_min)
            val tileDivider = resources.getDimensionPixelSize(R.dimen.content_grid_tile_divider)
            val portraitWidth = DisplaySizes.safeSize.width
            // Columns are the number of minimum-size tiles that fit the width, capped at the
            // maximum. For example, width 1080, minimum tile 300 and cap 4 give min(3, 4) = 3
            // columns, and with a divider of 10 the tile width is (1080 - 30) / 3 = 350.
            val portraitColumns = min(portraitWidth / minTileSize, maxColumns)
            val portraitTileWidth = (portraitWidth - tileDivider * portraitColumns) / portraitColumns
            gridLogger.debug("Content grid tile width for portrait: $portraitTileWidth")
            val displayHeight: Float = DisplaySizes.safeSize.height.toFloat()
            // Landscape width is estimated from the portrait height times the resource multiplier.
            // For example, 0.8 × 2000 = 1600 gives min(5, 4) = 4 columns and (1600 - 40) / 4 =
            // 390, so the larger value, 390, becomes the maximum tile width.
            val landscapeWidth = (
                ResourcesCompat.getFloat(resources, R.dimen.content_grid_landscape_width_multiplier) *
                    displayHeight
                ).toInt()
            val landscapeColumns = min(landscapeWidth / minTileSize, maxColumns)
            val landscapeTileWidth = (landscapeWidth - tileDivider * landscapeColumns) / landscapeColumns
            gridLogger.debug("Content grid tile width for landscape: $landscapeTileWidth")
            ContentGrid.maxTileWidth = max(portraitTileWidth, landscapeTileWidth)
            maxTileWidthReady.complete(ContentGrid.maxTileWidth)
        }

        val startupViewModel = mainViewModel
        startupViewModel.viewModelScope.launch(block = MainStartupTask(startupViewModel, null, 0))

        if (intent.data != null) {
            // onSaveInstanceState stores the URI that was opened. When the activity is recreated
            // with that same URI, the intent is not queued again, so the link does not open twice.
            if (savedInstanceState?.getString("MainActivity.URI_OPENED", null) != intent.data.toString()) {
                pendingIntent = intent
            } else {
                logger.debug(
                    "Got input uri (" + intent.data + ") but we've already navigated to it, not handling."
                )
            }
        }
        if (savedInstanceState != null) {
            val restoredState = restoredPanelState(savedInstanceState)
            if (restoredState != null) {
                panelState = restoredState
            }
        }

        toolbar = findViewById(R.id.toolbar)
        toolbarContainer = findViewById(R.id.toolbarContainer)
        toolbarsLinearLayout = findViewById(R.id.toolbarsLinearLayout)
        // The activity counts as a tablet only when the inflated layout contains
        // tabletLinearLayout.
        isTablet = findViewById<View>(R.id.tabletLinearLayout) != null
        setSupportActionBar(toolbar)
        // Menu providers are added in order, and the options-menu provider is added or removed
        // further below depending on the screen.
        addMenuProvider(mainMenuProvider)
        // The shared search box: hidden until a search screen shows it.
        addMenuProvider(appComponent.appComponent.searchBoxProvider.get())
        val navDrawer = NavDrawerController(this)
        drawerNavigation = navDrawer
        splashContainer = findViewById(R.id.splashContainer)
        if (resources.getBoolean(R.bool.use_new_splash_screen)) {
            (splashContainer as? ComposeView)?.let { }
        }
        pageOuterContainer = findViewById(R.id.pageOuterContainer)
        slidingPanel = findViewById(R.id.slidingUpPanelLayout)
        playerFrameLayout = findViewById(R.id.playerFrameLayout)
        playerSpaceView = findViewById(R.id.playerSpaceView)
        val contentLayout: ViewGroup = findViewById(R.id.contentLayout)
        noInternetModeContentOverlay = findViewById(R.id.noInternetModeContentOverlay)
        connectivityBarContainer = findViewById(R.id.connectivityBarContainer)
        connectivityBarContainer.setContent(
            composableLambdaInstance(-518295274, true, ConnectivityBarContent(this)) as @Composable () -> Unit,
        )
        // The connectivity bar is drawn in Compose from the connectivity view model, and the
        // activity also reacts to its mode changes.
        connectivityBarViewModel.connectivityMode.observe(this, MainActivityCallbackFactory(this, 13))
        navHostFragment = findViewById(R.id.navHostFragment)

        val controller = navController
        val dispatcher = navigationDispatcher
        // The map is shared, so the controller-to-dispatcher entry is written under the registry's
        // lock.
        synchronized(NavDispatcherRegistry.lock) {
            NavDispatcherRegistry.dispatchers[controller] = dispatcher
        }

        val playerFragment = PlayerFragment()
        playerHostFragment = playerFragment
        // The tag lets the player fragment be found by the fragment manager; replace drops any
        // fragment already in the frame.
        supportFragmentManager.beginTransaction()
            .replace(R.id.playerFrameLayout, playerFragment, "MainActivity.PlayerHostFragment")
            .commit()

        val navigationController = navController
        // Both view models share one navigation object. Forward and up navigation go to this
        // activity's NavController.
        val navigation = AppNavigation()
        navigation.onNavigate = NavControllerCallback(navigationController, 0)
        navigation.onNavigateUp = NavControllerHandler(navigationController, 1)
        navigation.activity = this
        navigation.navController = navigationController
        mainViewModel.navigation = navigation
        connectivityBarViewModel.navigation = navigation

        val initViewModel = mainViewModel
        // The flag tells the task whether this is a first creation (true) or a recreation from
        // saved state.
        initViewModel.viewModelScope.launch(
            block = MainInitTask(savedInstanceState == null, initViewModel, null)
        )

        val drawer = drawerNavigation
        if (drawer != null) {
            val rootView: View = findViewById(android.R.id.content)
            val initialDestination = mainViewModel.initialDestination
            drawer.activity = this
            drawer.leftNavDrawer = rootView.findViewById(R.id.leftNavDrawer)
            drawer.drawerLayout = rootView.findViewById(R.id.drawerLayout)
            val drawerToolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
            // The toggle works with the main toolbar found in the content root. Clicks on the
            // toolbar's navigation button go to UpNavigationClickListener.
            val toggle = ActionBarDrawerToggle(this, drawer.drawerLayout, drawerToolbar, R.string.nav_drawer_open, R.string.nav_drawer_close)
            toggle.toolbarNavigationClickListener = UpNavigationClickListener(this)
            drawer.drawerToggle = toggle
            // The drawer shows only items that are not hidden. The item for the initial
            // destination is marked at first, and currentDestination changes it later.
            val items = drawer.items.filterHidden()
            val adapter = MultiItemAdapter()
            adapter.data = items
            adapter.items = drawer.findItem(initialDestination)
            adapter.onItemClickListener = NavDrawerItemClickListener(drawer)
            drawer.adapter = adapter
            val drawerToggle = drawer.drawerToggle
            if (drawerToggle != null) {
                // The toggle listens to the drawer so its icon follows the drawer's slide.
                // syncState then matches the icon to the drawer's current state.
                drawer.drawerLayout?.addDrawerListener(drawerToggle)
                drawer.leftNavDrawer.layoutManager = LinearLayoutManager(this)
                drawer.leftNavDrawer.adapter = drawer.adapter
                drawerToggle.syncState()
            }
        }

        // When drawer item states are already available, for example after recreation, the drawer
        // and the options menu are set up before the observers below deliver them.
        val itemStates = mainViewModel.navDrawerItemStates.value
        if (itemStates != null) {
            drawerNavigation?.updateAvailability(itemStates)
            val screen = mainViewModel.screenState.current.value as? Main
            if (screen != null) {
                val hasOptionsMenu = screen.config.hasOptionsMenu
                // Removing the provider first means it is never registered twice, whatever
                // hasOptionsMenu was before.
                removeMenuProvider(optionsMenuProvider)
                if (hasOptionsMenu) {
                    addMenuProvider(optionsMenuProvider)
                }
            }
        }

        // All observers are tied to this activity's lifecycle, so they stop at destroy and deliver
        // only while the activity is at least started.
        mainViewModel.screenState.current.observe(this, MainActivityCallbackFactory(this, 14))
        mainViewModel.showSplash.observe(this, MainActivityCallbackFactory(this, 0))
        mainViewModel.screenState.events.observe(this, MainActivityCallbackFactory(this, 1))
        mainViewModel.navigationEvents.observe(this, MainActivityCallbackFactory(this, 2))
        mainViewModel.noInternetLock.observe(this, MainActivityCallbackFactory(this, 3))
        mainViewModel.navDrawerItemStates.observe(this, MainActivityCallbackFactory(this, 4))
        // The drawer marks the item of the screen that shows (as it marks the initial destination's above).
        mainViewModel.currentDestination.observe(this) { destination ->
            drawerNavigation?.let { drawer -> drawer.adapter?.run { items = destination?.let(drawer::findItem); notifyDataSetChanged() } }
        }
        lifecycleScope.launch(block = MainActivityFlowCollector(this))
        mainViewModel.toolbarVisibility.observe(this, MainActivityCallbackFactory(this, 5))
        mainViewModel.toolbarContent.observe(this, MainActivityCallbackFactory(this, 6))
        // The keep-screen-on setting holds the window on while it is set.
        mainViewModel.keepScreenOn.observe(this) { on ->
            if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Starts the view model's keep-screen-on tracking, which feeds the keepScreenOn observer
        // registered just above.
        mainViewModel.observeKeepScreenOn()

        val savedStatePanelState = if (savedInstanceState != null) restoredPanelState(savedInstanceState) else null
        // The callback follows this activity's lifecycle. Each back press builds a new callback
        // object and passes it the OnBackPressedCallback.
        onBackPressedDispatcher.addCallback(this) { MainActivityCallbackFactory(this@MainActivity, 7).invoke(this) }
        // Tablets report the player as expanded. Phones map the saved panel state: none or
        // COLLAPSED gives COLLAPSED, EXPANDED gives EXPANDED, HIDDEN gives CLOSED, and any other
        // saved state gives EXPANDING.
        if (isTablet) {
            playerSlideInfoSink.setValue(PlayerSlideInfo(-1.0f, ConnectionState.EXPANDED))
        } else {
            val visibility = when (savedStatePanelState) {
                null -> ConnectionState.COLLAPSED
                PanelState.EXPANDED -> ConnectionState.EXPANDED
                PanelState.COLLAPSED -> ConnectionState.COLLAPSED
                PanelState.HIDDEN -> ConnectionState.CLOSED
                else -> ConnectionState.EXPANDING
            }
            playerSlideInfoSink.setValue(PlayerSlideInfo(-1.0f, visibility))
        }

        val vm = mainViewModel
        // Connects the view model's toolbar, player-slide and user-context listeners now that
        // every dependency field has been set.
        vm.toolbarUpdater.listener = vm.toolbarUpdateListener
        vm.playerSlideRequestStream.addListener(vm.playerSlideRequestObserver)
        vm.onUserContext(vm::onUserContextInitialized)

        if (savedInstanceState != null) {
            restoredPanelState(savedInstanceState)
        }
        if (drawerNavigation != null) {
            mainViewModel.isNoInternetLocked()
        }

        val handler = insetsHandler
        val tablet = isTablet
        val playerHost = playerHostFragment
        val panel = slidingPanel
        val spaceView = playerSpaceView
        val navHost = navHostFragment
        val connectivityBar = connectivityBarContainer
        val connectivityBarVm = connectivityBarViewModel
        val mainToolbar = toolbar
        val mainToolbarContainer = toolbarContainer
        val typedValue = TypedValue()
        // Unlike getActionBarHeight, this falls back to 0 rather than the toolbar height, since
        // the toolbar has not been laid out yet at this point.
        var actionBarSize: Int? = null
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        }
        val actionBarHeight = actionBarSize ?: 0
        val insetTargets = ArrayList<InsetsTarget>()
        // The drawer's side picks the first inset target: ordinal 0 avoids the tab bar, ordinal 1
        // provides top padding, and any other ordinal throws.
        insetTargets.add(
            when (navDrawer.drawerGravity.ordinal) {
                0 -> TabBarAvoidanceInsetsTarget(navDrawer, panel)
                1 -> TopPaddingInsetsProvider(navDrawer)
                else -> throw NoWhenBranchMatchedException()
            }
        )
        // Tablets need one bottom-padding target. Phones also need one that avoids the sliding
        // panel and the player space, taking into account a bottom navigation drawer.
        if (tablet) {
            insetTargets.add(BottomPaddingInsetsTarget(playerHost, this))
        } else {
            val isBottomNavigation = navDrawer.drawerGravity == DrawerSide.BOTTOM
            insetTargets.add(BottomPaddingAvoidanceInsetTarget(playerHost, panel, spaceView, isBottomNavigation))
            insetTargets.add(BottomPaddingInsetsProvider(playerHost, this))
        }
        insetTargets.addAll(
            listOf(
                NoInternetDisplayModeInsetsTarget(connectivityBar, connectivityBarVm),
                MainToolbarInsetsTarget(mainToolbar, mainToolbarContainer, actionBarHeight),
                InputModeKeyboardInsetsTarget(this, navHost, tablet),
            )
        )
        // Every ContentInsetsCalculator built from now on uses this target list.
        handler.insetTargets = insetTargets
        // Syncs the overlay, the toolbar dimming and the drawer lock with the lock state that the
        // view model already holds.
        applyPlayerVisibility(mainViewModel.isNoInternetLocked())
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause has usually removed the listener already; removing it again here covers the case
        // where the listener is still attached when the activity is destroyed.
        slidingPanel?.removePanelSlideListener(panelStateListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The exit action closes the activity and is not treated as a deep link.
        if (intent.action == "MainActivity.ACTION_EXIT") {
            finish()
            return
        }
        handleDeepLink(intent)
    }

    override fun onPause() {
        super.onPause()
        // Listeners are added in onResume and removed here, so destination and panel callbacks
        // arrive only while the activity is in the foreground.
        navController.removeOnDestinationChangedListener(destinationListener)
        slidingPanel?.removePanelSlideListener(panelStateListener)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restoring views may change the overlay and the drawer, so they are synced with the
        // current lock again.
        applyPlayerVisibility(mainViewModel.isNoInternetLocked())
    }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(destinationListener)
        // Asks for a new layout pass of the panel, since the player's size or visibility may have
        // changed while the activity was paused.
        slidingPanel?.requestLayout()
        if (!isTablet) {
            // Panel slide events are tracked only on phones, which are the only devices with a
            // sliding panel step.
            slidingPanel?.addPanelSlideListener(panelStateListener)
        }
        val screen = mainViewModel.screenState.current.value as? Main
        if (screen != null) {
            // Re-applies the player visibility, panel state and insets from the current screen
            // config when the screen state is Main.
            updateSlidingUpPlayerState("onResume", mainViewModel.isNoInternetLocked(), screen.config.showPlayer)
        }
        val viewModel = mainViewModel
        // Reads the current connectivity mode directly instead of waiting for the next update, in
        // case the mode changed while the activity was paused.
        viewModel.setNoInternetMode(viewModel.onUserConnectivityModeUpdateUseCase.currentMode() is NoInternetMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentPanelState = panelState
        if (currentPanelState != null) {
            // The ordinal is stored only when a panel state is known, so an absent key reads back
            // as no state.
            outState.putInt("MainActivity.PANEL_STATE", currentPanelState.ordinal)
        }
        val currentIntent: Intent? = intent
        if (currentIntent != null) {
            val data = currentIntent.data
            if (data != null) {
                // The opened URI is saved so that onCreate can tell, after recreation, that this
                // link was already handled.
                outState.putString("MainActivity.URI_OPENED", data.toString())
            }
        }
    }

    /**
     * Reads back the panel state that onSaveInstanceState stores as an enum ordinal.
     * NO_PANEL_STATE is one less than the smallest ordinal, and ordinals start at 0, so it works
     * out to -1, which no saved state can equal.
     */
    companion object {
        // Stored instead of a panel state ordinal when no panel state was saved.
        private val NO_PANEL_STATE: Int =
            (PanelState.entries.toTypedArray().minOfOrNull { it.ordinal } ?: 0) - 1

        fun restoredPanelState(bundle: Bundle): PanelState? {
            // A missing key returns NO_PANEL_STATE and gives null. A saved ordinal maps back to
            // its entry; for example, an ordinal saved from EXPANDED gives PanelState.EXPANDED
            // again.
            val restoredIndex = bundle.getInt("MainActivity.PANEL_STATE", NO_PANEL_STATE)
            if (restoredIndex == NO_PANEL_STATE) {
                return null
            }
            return PanelState.entries[restoredIndex]
        }
    }
}
