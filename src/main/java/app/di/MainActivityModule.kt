/*
 * Builds the objects that the main activity's screens and view models use, from the shared
 * AppComponent's providers and component methods and from the activity passed in. Three fields
 * wrap activity-level factories in DoubleCheck, so each is created on its first get() and reused
 * after that. Most methods instead construct a new object on every call, and some return a
 * provider's value as it is. Most provider values are cast to the expected type when the method
 * runs, so a binding of another type throws ClassCastException only at that point. Larger objects
 * are assembled from smaller factories here, such as the toggle-vote use case from the vote
 * controller and the keep-screen-on use case, and the inject methods fill a target view model's
 * members in one pass, while many methods are aliases that forward to another factory under the
 * name a particular screen reads.
 */
package app.di

import dagger.internal.InstanceFactory
import com.obrezo.app.ui.MainActivity
import app.usecases.ToggleVoteUseCase
import app.usecases.FollowedStateUseCase
import app.usecases.ChannelTrackUseCase
import app.common.TaskHolder
import app.common.TuneInUseCase
import app.analytics.AnalyticsPair
import app.filters.ChannelFiltersManager
import app.playlists.PlaylistsManager
import app.playlists.FavoritesPlaylistManager
import app.nowplaying.ChannelCurrentTrackManager
import app.consent.DataPreferencesManager
import consent.DataPreferencesBaseViewModel
import kotlinx.coroutines.Dispatchers
import analytics.CrashlyticsLogger
import analytics.CleverTapLogger
import app.connectivity2.AppConnectivityModeManager
import usecases.SubmitDataPreferencesUseCase
import app.common2.TextLayout
import usecases.GetDataPreferencesUseCase
import dralelix.DraleLixManager
import app.state.StateContinuation
import app.member.BelleTixSync
import member.FollowedChannelsManager
import session.PlaylistsSyncManager
import app.injection.ServiceFactory
import app.injection.ServiceProviderFactory
import app.injection.IndexedProvider
import app.offline.cleanup.OfflineContentManager
import analytics2.SessionDelegate
import app.player.session.TrackPlaylistManager
import app.channel.follow.ChannelsViewModel
import app.core4.PerformanceDataProducer
import app.core4.CastState
import playback.PlayerHolder
import app.playback.ChannelsQueryProvider
import app.analytics.LoginAnalytics
import app.internal.MultiTaskHandler
import playsession.AnalyticsHub
import playbackinfo.PlaybackInfoCache
import app.channels.TargetHolder
import app.channels.TrackPlayerInfoObserver
import app.user.UserContextManager
import upcomingevents.UpcomingEventsRepositoryImpl
import app.network.quality.DisplayNowPlayingInfoNotifier
import offline.content.OfflineContentHolder
import app.account.MemberSsoDataSource
import app.model2.ModelFactory
import app.work.WorkManagerScheduler
import features.AppFeatures
import time.TimeManager
import app.usecases.KeepScreenOnUseCase
import vote.VoteController
import app.presenter.PresenterFactory
import app.activity.ActivityContextProvider
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import app.events.ActivityEventChannel
import app.coroutines.AppSettingsRepository
import app.resolve.EmptyContextProvider
import app.resolve.EventBus
import app.content.BusConsumer
import app.player.queue.GoogleTransactionProcessor as BillingManager
import app.purchase.BillingHelper
import dagger.internal.Preconditions
import app.shows.BelleTixUseCases
import app.ads.AdTracker
import app.episodes.EpisodesProvider
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase
import app.views.ViewProvider
import app.channel.track.CurrentTrackRepository
import app.log.TaggedLogger

/**
 * Main Activity module for dependency injection.
 */
class MainActivityModule(
    val appComponent: AppComponent,
    presenterFactory: PresenterFactory,
    stateContinuation: StateContinuation,
    activity: MainActivity
) {

    val self = this

    // Cached dependencies using wrapped providers
    val contextProvider: Provider<*> = DoubleCheck.provider<Any>(ActivityContextProvider(InstanceFactory.create(activity), 0))
    /**
     * Wrapped in DoubleCheck, so the first get() runs ServiceProviderFactory with the state
     * continuation, the activity context provider and the graph's dispatchersProvider, and every
     * later get() returns that first value; snackbarPresenter and messagePresenterProvider both
     * hand out this cached instance.
     */
    val presenterProvider: Provider<*> = DoubleCheck.provider<Any>(ServiceProviderFactory(stateContinuation, contextProvider, appComponent.dispatchersProvider, 0))
    /**
     * Memoized the same way, over the presenter factory and the same contextProvider object, so
     * both cached fields build from one activity context value that is itself created only once.
     */
    val useCaseProvider: Provider<*> = DoubleCheck.provider<Any>(ServiceFactory(presenterFactory, contextProvider, 0xC))  // 12 = 0xC

    /**
     * A new LoginAnalytics per call over the cacheFilesProvider value cast to AnalyticsHub, with
     * 0; createTextLayout builds the same type with 1 and createSubscriptionHelper with 3, so the
     * three differ only in that argument. memberServices wraps one built here.
     */
    fun createLoginAnalytics(): LoginAnalytics =
        LoginAnalytics(appComponent.cacheFilesProvider.get() as AnalyticsHub, 0)

    /** The user context updates the screens' view models wait on. */
    fun sessionInfo(): app.user.usecase.OnUserContextUpdateUseCase =
        app.user.usecase.OnUserContextUpdateUseCase(appComponent.userContextManagerProvider.get() as UserContextManager)

    /** Reports each screen opening to analytics. */
    fun memberServices(): app.tracking.SendScreenOpenedAnalyticsUseCase =
        app.tracking.SendScreenOpenedAnalyticsUseCase(createLoginAnalytics())

    /** The store's purchase screen launcher of the plan screens (the launcher's own launch path). */
    internal fun purchaseFlowLauncher(): app.navigation3.PurchaseFlowLauncher = object : app.navigation3.PurchaseFlowLauncher {}

    /** The member's SSO token, which the SSO URLs carry as a query parameter. */
    fun getMemberSsoUrlQueryParameterUseCase(): app.account.GetSsoTokenUseCase = appComponent.memberSsoDataSourceProvider.get()

    /** Maps plans to the store's products. */
    fun planMapper(): usecase.PlanMapper = usecase.PlanMapper(appComponent.billingDataSourceProvider.get())

    // Billing and membership use cases
    fun createBillingUseCase(): BillingHelper =
        BillingHelper(appComponent.catalogManagerProvider.get() as BillingManager, 0)

    /**
     * A new TargetHolder over the mediaIndexProvider value cast to AppSettingsRepository;
     * createTaggedDispatcher passes one as the second argument of its TuneInUseCase, so each of
     * those calls builds another holder.
     */
    fun createMembershipHelper(): TargetHolder =
        TargetHolder(appComponent.mediaIndexProvider.get() as AppSettingsRepository)

    /**
     * An IndexedProvider over the catalogManagerProvider value cast to the imported BillingManager
     * alias, with 0; the channels view model gets this as billingDispatcher and the user-context
     * variant below as userContextDispatcher.
     */
    fun createProviderDispatcher(): IndexedProvider =
        IndexedProvider(appComponent.catalogManagerProvider.get() as BillingManager, 0)

    /**
     * The same type built over the user context manager instead, also with 0.
     */
    fun createProviderDispatcher2(): IndexedProvider =
        IndexedProvider(appComponent.userContextManagerProvider.get() as UserContextManager, 0)

    // Data preferences use case
    fun createDataPreferencesUseCase(): SubmitDataPreferencesUseCase {
        // The manager comes from lookupStartupProvider, which injectDataPreferencesBaseViewModel
        // also reads for its GetDataPreferencesUseCase, so the read and submit sides there look up
        // the same binding.
        val dataPreferencesManager = appComponent.lookupStartupProvider.get() as DataPreferencesManager
        val crashlyticsLogger = appComponent.dispatchersProvider.get() as CrashlyticsLogger
        val emptyContext = appComponent.defaultBindingProvider.get() as EmptyContextProvider
        val dispatcher = Dispatchers.IO
        // checkNotNullFromProvides throws NullPointerException on a null value and returns
        // otherwise; the dispatcher is checked before anything is assigned.
        Preconditions.checkNotNullFromProvides(dispatcher)
        // The use case is made with no arguments and gets its four members by assignment, so it is
        // complete only after the last assignment below; consentManager and
        // injectDataPreferencesBaseViewModel each take a new one from here.
        val remoteConfigManager = SubmitDataPreferencesUseCase()
        remoteConfigManager.dataPreferencesManager = dataPreferencesManager
        remoteConfigManager.crashAnalytics = crashlyticsLogger
        // coroutineScope takes the defaultBindingProvider value cast to EmptyContextProvider.
        remoteConfigManager.coroutineScope = emptyContext
        remoteConfigManager.coroutineDispatcher = dispatcher
        return remoteConfigManager
    }

    /**
     * The bus is null-checked before MultiTaskHandler is built, so a null binding fails here
     * rather than later; collapsePlayerUseCase starts from a fresh handler made here and adds its
     * slide-request stream to it.
     */
    fun createBusTaskHandler(): MultiTaskHandler {
        val bus = appComponent.eventBusProvider.get() as EventBus
        Preconditions.checkNotNullFromProvides(bus)
        val busConsumer = appComponent.busConsumerProvider.get() as BusConsumer
        return MultiTaskHandler(bus, busConsumer)
    }

    /** The expanded player's collapse: a slide request to the collapsed state. */
    fun collapsePlayerUseCase(): MultiTaskHandler =
        createBusTaskHandler().also { it.playerSlideRequests = appComponent.playerSlideRequestStreamProvider.get() }

    /** The expanded player's sleep timer choices: off, then 15 minutes to 3 hours. */
    fun sleepTimer(): app.sleep.SleepTimer =
        app.sleep.SleepTimer(listOf(0L, 15L, 20L, 30L, 45L, 60L, 90L, 120L, 180L).map { org.joda.time.Duration.standardMinutes(it) })

    // Subscription helper
    fun createSubscriptionHelper(): LoginAnalytics =
        LoginAnalytics(appComponent.cacheFilesProvider.get() as AnalyticsHub, 3)

    // Current playback helper
    fun createPlaybackHelper(): AnalyticsPair =
        AnalyticsPair(
            appComponent.cacheFilesProvider.get() as AnalyticsHub,
            appComponent.dispatcherContextProvider.get() as CleverTapLogger
        )

    // Playlist repository
    fun createPlaylistRepository(): TaskHolder =
        TaskHolder(
            appComponent.libraryManagerProvider.get() as AppConnectivityModeManager,
            appComponent.offlineContentManagerProvider.get() as OfflineContentManager
        )

    /**
     * A SessionDelegate over the connectivity mode manager from libraryManagerProvider;
     * createConnectivityMonitor returns this, while createTimeSessionDelegate and
     * retryConnectionUseCase build the same type over other sources.
     */
    fun createLoginUseCase(): SessionDelegate =
        SessionDelegate(appComponent.libraryManagerProvider.get() as AppConnectivityModeManager)

    /**
     * Built over the syncManagerProvider value cast to TimeManager.
     */
    fun createTimeSessionDelegate(): SessionDelegate =
        SessionDelegate(appComponent.syncManagerProvider.get() as TimeManager)

    // Toggle vote use case
    fun createToggleVoteUseCase(): ToggleVoteUseCase {
        // Both helpers are built fresh for this call, and the vote controller does its own
        // queueManagerProvider get(), separate from the one two lines down; the two hold one
        // DraleLixManager only if that provider returns the same object each time.
        val voteController = createVoteController()
        val keepScreenOnUseCase = createKeepScreenOnUseCase()
        val draleLixManager = appComponent.queueManagerProvider.get() as DraleLixManager
        // Built with no arguments and filled by assignment; the logger's tag is the fixed string
        // shown.
        val toggleVoteUseCase = ToggleVoteUseCase()
        toggleVoteUseCase.voteController = voteController
        toggleVoteUseCase.keepScreenOnUseCase = keepScreenOnUseCase
        toggleVoteUseCase.draleLixManager = draleLixManager
        toggleVoteUseCase.logger = TaggedLogger("ToggleVoteUseCase")
        return toggleVoteUseCase
    }

    // Followed content holder
    fun createFollowedContentHolder(): FollowedStateUseCase {
        // All four lookups and casts happen before the use case is created, so a wrongly typed
        // binding throws ClassCastException before any member is set; channelsUseCase returns a
        // new one from here.
        val followedChannelsManager = appComponent.contentStoreProvider.get() as FollowedChannelsManager
        val followedPlaylistsManager = appComponent.collectionStateProvider.get() as PlaylistsSyncManager
        val belleTixManager = appComponent.downloadUserProvider.get() as BelleTixSync
        val crashlyticsLogger = appComponent.dispatchersProvider.get() as CrashlyticsLogger
        val followedContentHolder = FollowedStateUseCase()
        followedContentHolder.followedChannelsManager = followedChannelsManager
        followedContentHolder.followedPlaylistsManager = followedPlaylistsManager
        followedContentHolder.belleTixManager = belleTixManager
        followedContentHolder.crashAnalytics = crashlyticsLogger
        return followedContentHolder
    }

    // Player content holder
    fun createPlayerContentHolder(): ChannelTrackUseCase {
        // playbackCommands() is a component method, not a provider get; the other three values are
        // provider reads cast to their types. getChannelTrackUseCase forwards here.
        val playerContentUseCase = appComponent.playbackCommands()
        val trackPlayerInfoStream = appComponent.playbackControllerProvider.get() as PlaybackInfoCache
        val currentTrackRepository = appComponent.contentRecordsSourceProvider.get() as CurrentTrackRepository
        val crashlyticsLogger = appComponent.dispatchersProvider.get() as CrashlyticsLogger
        val playerContentHolder = ChannelTrackUseCase()
        playerContentHolder.playerContentUseCase = playerContentUseCase
        playerContentHolder.trackPlayerInfoStream = trackPlayerInfoStream
        playerContentHolder.currentTrackRepository = currentTrackRepository
        playerContentHolder.crashAnalytics = crashlyticsLogger
        return playerContentHolder
    }

    // Channels query provider
    fun createChannelsQueryProvider(): ChannelsQueryProvider =
        ChannelsQueryProvider(appComponent.contentRepositoryProvider.get() as ChannelFiltersManager, 1)

    // Offline content flows
    fun createOfflineContentFlows(): OfflineContentHolder =
        OfflineContentHolder(appComponent.offlineContentManagerProvider.get() as OfflineContentManager, 0)

    // Keep screen on use case
    fun createKeepScreenOnUseCase(): KeepScreenOnUseCase =
        KeepScreenOnUseCase(
            appComponent.coreStatusProvider.get() as AppFeatures,
            createPerformanceDataProducer()
        )

    // Performance data producer
    fun createPerformanceDataProducer(): PerformanceDataProducer =
        PerformanceDataProducer(
            appComponent.coreStatusProvider.get() as AppFeatures,
            appComponent.downloadServiceProvider.get() as UpcomingEventsRepositoryImpl,
            appComponent.dispatchersProvider.get() as CrashlyticsLogger
        )

    // Member SSO query parameter use case
    fun createUserContextManager(): TrackPlaylistManager {
        // The SSO data source comes from toolbarProvider; the returned TrackPlaylistManager gets
        // it, the crash logger and a logger tagged with the fixed string below.
        val memberSsoDataSource = appComponent.toolbarProvider.get() as MemberSsoDataSource
        val crashlyticsLogger = appComponent.dispatchersProvider.get() as CrashlyticsLogger
        val userContextManager = TrackPlaylistManager()
        userContextManager.memberSsoDataSource = memberSsoDataSource
        userContextManager.crashAnalytics = crashlyticsLogger
        userContextManager.logger = TaggedLogger("GetMemberSsoUrlQueryParameterUseCase")
        return userContextManager
    }

    // Episodes provider
    fun createEpisodesProvider(): EpisodesProvider =
        EpisodesProvider(appComponent.collectionManagerProvider.get() as PlaylistsManager, 0)

    // Vote controller
    fun createVoteController(): VoteController =
        VoteController(appComponent.queueManagerProvider.get() as DraleLixManager, 0)

    /**
     * Each call builds a fresh RemoteConfigManager and GetDataPreferencesUseCase for the target. Nothing is
     * shared with other injected view models.
     */
    fun injectDataPreferencesBaseViewModel(target: DataPreferencesBaseViewModel) {
        target.authRepository = appComponent.userContextReader()
        // adTracker is a new AdTracker from createDataPreferencesManager, built over the user
        // context manager with 1.
        target.adTracker = createDataPreferencesManager()
        // The read-side use case is built inline from the lookupStartupProvider and
        // dispatchersProvider values, the same two providers that createDataPreferencesUseCase
        // reads for the submit side assigned next.
        target.taskDispatcher = GetDataPreferencesUseCase(
            appComponent.lookupStartupProvider.get() as DataPreferencesManager,
            appComponent.dispatchersProvider.get() as CrashlyticsLogger
        )
        target.remoteConfigManager = createDataPreferencesUseCase()
        target.eventChannel = ActivityEventChannel(0x11)  // 17
    }

    /** The schedule view model's injected members: its day and event use cases over the graph's upcoming events and followed shows, the airing and player checks, the player status and the toolbar updater. */
    fun injectRenleRex(target: app.schedule.RenleRexViewModel2) {
        // One lookup feeds the upcoming-events use case and both followed-show members, so those
        // three references point to one BelleTixSync object.
        val belleTixSync = appComponent.downloadUserProvider.get() as BelleTixSync
        // A single UpcomingEventsForDateUseCase fills all four upcoming-event members below, so
        // they are one object.
        val upcomingEvents = app.schedule.UpcomingEventsForDateUseCase(appComponent.upcomingEventRepositoryProvider.get(), belleTixSync)
        target.getUpcomingEventDatesUseCase = upcomingEvents
        target.getUpcomingEventsForDateUseCase = upcomingEvents
        target.getUpcomingEventsForDateForBelleTixUseCase = upcomingEvents
        target.getUpcomingEventsForDateForChannelFilterUseCase = upcomingEvents
        target.followedStateUseCase = belleTixSync
        target.belleTixUseCases = belleTixSync
        // The airing check gets the component's appClock() once, when this method runs.
        target.isCurrentlyAiringUseCase = app.schedule.IsCurrentlyAiringUseCase(appComponent.appClock())
        target.playerContentUseCase = appComponent.playerContentUseCase()
        // The only member here built through one of this module's factory methods: a new
        // TrackPlayerInfoObserver over the PlaybackInfoCache, with 1.
        target.onPlayerStatusUpdateUseCase = createTrackPlayerInfoObserver()
        target.chipProvider = appComponent.chipProvider.get()
    }

    /**
     * A new AdTracker per call, over the user context manager with 1; adsManagerProvider,
     * adsManager and injectDataPreferencesBaseViewModel each get their own from here.
     */
    fun createDataPreferencesManager(): AdTracker =
        AdTracker(appComponent.userContextManagerProvider.get() as UserContextManager, 1)

    // Injects the channels view model
    fun createChannelsDelegate(delegate: ChannelsViewModel) {
        // Members come from separate factory calls, so providers are read again for each one:
        // billingHelper and billingDispatcher each do their own catalogManagerProvider get() and
        // share one object only if that provider returns the same instance.
        delegate.billingHelper = createBillingUseCase()
        delegate.multiTaskHandler = createPlaybackHelper()
        delegate.userContextDispatcher = createProviderDispatcher2()
        delegate.billingDispatcher = createProviderDispatcher()
        delegate.cacheManager = appComponent.sourceInteractor()
        delegate.appFeatures = appComponent.coreStatusProvider.get() as AppFeatures
        // analytics is a TuneInUseCase from createTaggedDispatcher, which builds its own
        // TargetHolder through createMembershipHelper.
        delegate.analytics = createTaggedDispatcher()
        // Built inline with 2, while createChannelsQueryProvider passes 1, so this view model's
        // query provider differs from that factory's in that argument.
        delegate.channelsQueryProvider = ChannelsQueryProvider(appComponent.contentRepositoryProvider.get() as ChannelFiltersManager, 2)
        delegate.queueController = appComponent.stateInteractor()
        // favoritesUseCase is the TargetHolder over the followed channels manager from
        // contentStoreProvider.
        delegate.favoritesUseCase = createFollowedChannelsDelegate()
        delegate.playAndGoToDetailMixin = createFavoritesRepository()
        // These results are not used
        createMembershipHelper()
        createPerformanceDataProducer()
        CastState(
            appComponent.downloadContextProvider.get() as WorkManagerScheduler,
            appComponent.marginProvider.get() as ModelFactory
        )
        delegate.channelCurrentTrackManager = appComponent.contentPlaybackProvider.get() as ChannelCurrentTrackManager
        // pageNavigator and the next member each do their own mediaIndexRepositoryProvider get(),
        // cast to DisplayNowPlayingInfoNotifier, and wrap it in different use case types.
        delegate.pageNavigator = KeepScreenOnUseCase(appComponent.mediaIndexRepositoryProvider.get() as DisplayNowPlayingInfoNotifier)
        delegate.onDisplayNowPlayingInfoUpdateUseCase = OnDisplayNowPlayingInfoUpdateUseCase(appComponent.mediaIndexRepositoryProvider.get() as DisplayNowPlayingInfoNotifier)
        createTrackPlayerInfoObserver()
        delegate.onOfflineEnabledChannelsUpdateUseCase = createOfflineContentFlows()
        // getFollowedChannelsUseCase is the repository of the followed channels manager, read
        // through followedChannelsUseCase.
        delegate.getFollowedChannelsUseCase = followedChannelsUseCase()
        // Runs last and fills the same view model's premium upsell and connectivity members;
        // ChannelsViewModel is accepted where a BasePremiumUpsellViewModel is expected.
        injectPremiumUpsell(delegate)
    }

    /** The graph's reader of the member's followed channels (the followed-channels manager's source). */
    fun followedChannelsUseCase(): app.channel.GetFollowedChannelsUseCase =
        (appComponent.contentStoreProvider.get() as FollowedChannelsManager).repository

    /** The favorites playlist the likes screen shows. */
    fun createFavoritesPlaylistUpdateUseCase(): app.channels.OnFavoritesPlaylistUpdateUseCase =
        app.channels.OnFavoritesPlaylistUpdateUseCase(appComponent.collectionPlaybackProvider.get() as FavoritesPlaylistManager)

    /** Saves the order of the member's followed channels (the channel edit mode's actions). */
    fun channelActions(): app.channel.follow.UpdateFollowedChannelsUseCase =
        app.channel.follow.UpdateFollowedChannelsUseCase(followedChannelsUseCase().apiServiceHolder, appSession())

    // Text layout
    fun createTextLayout(): TextLayout {
        // The card and badge view providers are read in that order, cast, and spread from an array
        // into the list that TextLayout receives.
        val tuple = listOf(
            *arrayOf<ViewProvider>(
                appComponent.cardProvider.get() as ViewProvider,
                appComponent.badgeProvider.get() as ViewProvider
            )
        )
        val userContextManager = appComponent.userContextManagerProvider.get() as UserContextManager
        val analyticsHub = appComponent.cacheFilesProvider.get() as AnalyticsHub
        // A LoginAnalytics with 1, built here rather than through createLoginAnalytics (0) or
        // createSubscriptionHelper (3).
        val loginAnalytics = LoginAnalytics(analyticsHub, 1)
        return TextLayout(tuple, userContextManager, loginAnalytics)
    }

    // Favorites delegate
    fun createFavoritesDelegate(): TargetHolder =
        TargetHolder(appComponent.collectionPlaybackProvider.get() as FavoritesPlaylistManager)

    // Followed channels delegate
    fun createFollowedChannelsDelegate(): TargetHolder =
        TargetHolder(appComponent.contentStoreProvider.get() as FollowedChannelsManager)

    // Followed playlists delegate
    fun createFollowedPlaylistsDelegate(): TargetHolder =
        TargetHolder(appComponent.collectionStateProvider.get() as PlaylistsSyncManager)

    // Followed shows use cases (and the channels and playlists that the expanded player follows)
    fun createBelleTixUseCases(): BelleTixUseCases =
        BelleTixUseCases(appComponent.downloadUserProvider.get() as BelleTixSync, 1)
            .also {
                // Both followed sources are assigned inside also before the object is returned, so
                // callers never receive it without them.
                it.followedChannels = appComponent.contentStoreProvider.get() as FollowedChannelsManager
                it.followedPlaylists = appComponent.collectionStateProvider.get() as PlaylistsSyncManager
            }

    // Player holder delegate
    fun createPlayerHolderDelegate(): TargetHolder =
        TargetHolder(appComponent.roundProvider.get() as PlayerHolder)

    // Track player info observer
    fun createTrackPlayerInfoObserver(): TrackPlayerInfoObserver =
        TrackPlayerInfoObserver(appComponent.playbackControllerProvider.get() as PlaybackInfoCache, 1)

    // Tagged dispatcher
    fun createTaggedDispatcher(): TuneInUseCase =
        TuneInUseCase(
            appComponent.transportGateway(),
            createMembershipHelper()
        )

    // What MainActivity reads from its component.
    val adsManagerProvider: Provider<AdTracker> = Provider { createDataPreferencesManager() }

    /**
     * Reads and casts the user context manager on each call; subscriptionRepository,
     * createUserStateManager and channelActions take their manager from here.
     */
    fun appSession(): UserContextManager = appComponent.userContextManagerProvider.get() as UserContextManager

    fun userPreferences(): app.keyvalue.AppPreferences = appComponent.sessionIndexFactory.get() as app.keyvalue.AppPreferences

    /**
     * createSocialSignIn reads this once and passes both its remoteSource and the repository
     * itself, so the two come from one object.
     */
    fun memberRepository(): app.session.MemberSessionRepository = appComponent.userRepositoryProvider.get() as app.session.MemberSessionRepository

    /**
     * The same SessionDelegate type as createLoginUseCase, built over libraryInteractor() instead
     * of a provider value.
     */
    fun retryConnectionUseCase(): SessionDelegate = SessionDelegate(appComponent.libraryInteractor())

    /**
     * The connectivityMonitorProvider value is passed without a cast.
     */
    fun networkStatusUseCase(): viewmodel.SessionController = viewmodel.SessionController(appComponent.connectivityMonitorProvider.get())

    // The log-in screen's social sign-in and sign-up reporting.
    fun createSocialSignIn(): app.auth.ReauthenticateSocialUseCase = memberRepository().let { sessions ->
        app.auth.ReauthenticateSocialUseCase(sessions.remoteSource, sessions, appComponent.userContextManagerProvider.get() as UserContextManager)
    }

    /**
     * Returns the deviceSettingsProvider value cast to GoogleSignInHelper rather than building
     * one, so repeated calls give whatever that provider returns.
     */
    fun createGoogleSignInHelper(): app.auth.GoogleSignInHelper = appComponent.deviceSettingsProvider.get() as app.auth.GoogleSignInHelper

    /**
     * A new SignupCompleteUseCase over the event logger; fetchPrivacyStatementDataUseCase returns
     * one from here.
     */
    fun createAuthHelper(): app.analytics.SignupCompleteUseCase =
        app.analytics.SignupCompleteUseCase(appComponent.eventLoggerProvider.get() as analytics.EventLogger)

    // The premium processing screen's names for the screens' view models' members below.
    fun errorHandler(): app.user.usecase.OnUserContextUpdateUseCase = createUserStateManager()

    /**
     * screenViewTracker and the other LoginAnalytics aliases call createSubscriptionHelper each
     * time, so every call yields a separate LoginAnalytics built with 3.
     */
    fun screenViewTracker(): LoginAnalytics = createSubscriptionHelper()

    // The tour's names for the screens' view models' members.
    fun resourceProvider(): app.user.usecase.OnUserContextUpdateUseCase = createUserStateManager()

    fun screenRouter(): LoginAnalytics = createSubscriptionHelper()

    fun onboardingTracker(): LoginAnalytics = createSubscriptionHelper()

    // The optional registration's sign-up screen's names for the sign-up screens' bindings.
    fun analyticsService(): app.network.WebServiceClient = appComponent.check()

    /**
     * Forwards to sessionInfo, which reads the user context manager again on each call and wraps
     * it in OnUserContextUpdateUseCase.
     */
    fun authenticationService(): app.user.usecase.OnUserContextUpdateUseCase = sessionInfo()

    /**
     * A getter, so each read returns the component's provider object itself, not a value; a value
     * is produced only when a caller calls get() on it.
     */
    val captchaServiceProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> get() = appComponent.toolbarUpdaterProvider

    fun firstPartySignupStrategy(): app.tracking.SendScreenOpenedAnalyticsUseCase = memberServices()

    /**
     * Passes the component's uiStateManagerProvider through unchanged, like the other
     * provider-typed getters here.
     */
    val googleServiceProvider: dagger.internal.Provider<app.main.UIStateManager> get() = appComponent.uiStateManagerProvider

    /**
     * Returns the component's appName() result as the connectivity-mode update use case;
     * injectPremiumUpsell assigns the result of the same call to its view model.
     */
    fun locationService(): app.session.OnUserConnectivityModeUpdateUseCase = appComponent.appName()

    val settingsProvider: dagger.internal.Provider<app.main.AppStore> get() = appComponent.colorProvider

    fun fetchPrivacyStatementDataUseCase(): app.analytics.SignupCompleteUseCase = createAuthHelper()

    val locationServiceRegistererProvider: dagger.internal.Provider<playsession.AnalyticsHub> get() = appComponent.toastProvider

    fun alertController(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun progressController(): app.playrequest.OnPlayRequestUseCase = createPlayerController()

    // The screens' view models' members (OfflineModeContentFragment, LikesFragment ...).
    fun createUserStateManager(): app.user.usecase.OnUserContextUpdateUseCase =
        app.user.usecase.OnUserContextUpdateUseCase(appSession())

    /**
     * A new PlayAndGoToDetailMixin per call over transportGateway() and the appSettingsProvider
     * value; the PlayAndGoToDetailMixin aliases below and the channels view model each get a
     * separate instance from here.
     */
    fun createFavoritesRepository(): app.playback.PlayAndGoToDetailMixin =
        app.playback.PlayAndGoToDetailMixin(appComponent.transportGateway(), appComponent.appSettingsProvider.get())

    /**
     * A new OnPlayRequestUseCase per call over playRequestRepository(); every alias below typed
     * OnPlayRequestUseCase calls this, so none of them share an instance.
     */
    fun createPlayerController(): app.playrequest.OnPlayRequestUseCase =
        app.playrequest.OnPlayRequestUseCase(appComponent.playRequestRepository())

    /** media3's download manager, which keeps the offline content's downloads. */
    fun downloadManager(): androidx.media3.exoplayer.offline.DownloadManager =
        appComponent.offlineRepositoryProvider.get() as androidx.media3.exoplayer.offline.DownloadManager

    /** The offline content manager, as the offline settings screen names it. */
    fun offlineStorage(): app.offline.cleanup.OfflineContentManager = appComponent.offlineContentRepository()

    // The offline content inspector's names for the screens' bindings.
    fun offlineChannelsRepository(): app.channel.ChannelUseCase = createOfflineContentRemover()

    fun offlinePlaylistsRepository(): app.playlists.usecase.GetPlaylistUseCase = createStorageInfoProvider()

    fun offlineEpisodesRepository(): upcomingevents.ShowRepositoryHolder = appComponent.offlineShowsRepository()

    /**
     * Both the download store and the preferences are passed without casts.
     */
    fun storageStats(): storage.StorageUsageUseCase =
        storage.StorageUsageUseCase(appComponent.downloadStoreProvider.get(), appComponent.preferencesProvider.get())

    /** The stream qualities and the member's preferred quality per network type. */
    fun qualityRepository(): app.quality.QualityRepository =
        app.quality.QualityRepository(appComponent.mediaCatalogProvider.get() as app.network.quality.NetworkQualityRepository)

    /**
     * Forwards to createFollowedChannelsDelegate, so the holder wraps the followed channels
     * manager from contentStoreProvider.
     */
    fun createOfflineTracksRepository(): TargetHolder = createFollowedChannelsDelegate()

    /**
     * Forwards to createFollowedPlaylistsDelegate, so the holder wraps the PlaylistsSyncManager
     * from collectionStateProvider.
     */
    fun createOfflineShowsRepository(): TargetHolder = createFollowedPlaylistsDelegate()

    /**
     * A new ChannelUseCase over channelRepositoryProvider; offlineChannelsRepository and
     * createChannelUseCase return one from here, and channelUseCase builds a GetChannelUseCase
     * over the same provider.
     */
    fun createOfflineContentRemover(): app.channel.ChannelUseCase = app.channel.ChannelUseCase(appComponent.channelRepositoryProvider.get())

    /**
     * A new GetPlaylistUseCase over collectionRepositoryProvider cast to PlaylistsRepository;
     * offlinePlaylistsRepository and createPlaylistUseCase forward here.
     */
    fun createStorageInfoProvider(): app.playlists.usecase.GetPlaylistUseCase =
        app.playlists.usecase.GetPlaylistUseCase(appComponent.collectionRepositoryProvider.get() as repository.PlaylistsRepository)

    // The track dialog's view model's members
    fun createLibraryUseCase(): app.user.usecase.OnUserContextUpdateUseCase = sessionInfo()

    fun createChannelUseCase(): app.channel.ChannelUseCase = createOfflineContentRemover()

    fun createPlaylistUseCase(): app.playlists.usecase.GetPlaylistUseCase = createStorageInfoProvider()

    fun createConnectivityMonitor(): SessionDelegate = createLoginUseCase()

    // The show screens' members (show details, schedule), under the names their fragments use.
    fun userContextUseCase(): app.user.usecase.OnUserContextUpdateUseCase = createUserStateManager()

    fun analyticsTracker(): LoginAnalytics = createSubscriptionHelper()

    fun userConfirmationUseCase(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun messageQueue(): app.playrequest.OnPlayRequestUseCase = createPlayerController()

    fun channelsUseCase(): FollowedStateUseCase = createFollowedContentHolder()

    /**
     * Reaches through the shows repository to its showRepositoryDataSource and casts that to
     * ShowsRemoteSource; a data source of another type throws ClassCastException when this runs.
     */
    fun eventsUseCase(): app.shows.ShowEpisodesUseCase =
        app.shows.ShowEpisodesUseCase(appComponent.showsRepositoryProvider.get().showRepositoryDataSource as app.datasource.ShowsRemoteSource)

    fun showShareUseCase(): TrackPlayerInfoObserver = createTrackPlayerInfoObserver()

    // The offline sync dialog's members, under the names its fragment uses.
    fun subscriptionRepository(): app.subscription.SubscriptionRepository = app.subscription.SubscriptionRepository(appSession())

    fun playbackController(): TrackPlayerInfoObserver = createTrackPlayerInfoObserver()

    /**
     * Built over offlineContentRepository(), the same component method whose result offlineStorage
     * returns.
     */
    fun toggleContentForOfflineListeningUseCase(): app.player4.ToggleContentForOfflineListeningUseCase =
        app.player4.ToggleContentForOfflineListeningUseCase(appComponent.offlineContentRepository())

    fun downloadSettingsRepository(): app.bridge2.ConnectivityModeHolder = appComponent.connectivityModeUseCase()

    // Multi holder
    fun createMultiHolder(): AnalyticsPair =
        AnalyticsPair(
            appComponent.cacheFilesProvider.get() as AnalyticsHub,
            appComponent.dispatcherContextProvider.get() as CleverTapLogger
        )

    // The channel page's use cases, under the names its fragment reads.
    fun trackDetails(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun trackList(): app.playrequest.OnPlayRequestUseCase = createPlayerController()

    fun channelUseCase(): app.playback.GetChannelUseCase = app.playback.GetChannelUseCase(appComponent.channelRepositoryProvider.get())

    /**
     * Returns the repository as it is; injectRenleRex wraps a value from the same provider in
     * UpcomingEventsForDateUseCase.
     */
    fun currentlyAiringChannelEventUseCase(): upcomingevents.UpcomingEventsRepositoryImpl = appComponent.upcomingEventRepositoryProvider.get()

    /**
     * Forwards to createPlayerHolderDelegate, a TargetHolder over the PlayerHolder from
     * roundProvider.
     */
    fun playerStateUseCase(): TargetHolder = createPlayerHolderDelegate()

    fun getChannelTrackUseCase(): ChannelTrackUseCase = createPlayerContentHolder()

    fun getPlayerContentUseCase(): app.channels.CacheAvailabilityChecker = appComponent.playerContentUseCase()

    /** The offline side of a detail screen (its access state and offline sync dialog). */
    fun createOfflineContentDetailMixin(): app.detail.OfflineContentDetailMixin =
        app.detail.OfflineContentDetailMixin(
            appComponent.offlineContentManagerProvider.get() as OfflineContentManager,
            appComponent.libraryManagerProvider.get() as AppConnectivityModeManager,
            appComponent.featureFlagsProvider.get()
        )

    // The playlist page's use cases, under the names its fragment reads.
    fun analytics(): LoginAnalytics = createSubscriptionHelper()

    /**
     * Calls get() on the DoubleCheck-wrapped presenterProvider, so the first call builds the value
     * and every later call returns that same object.
     */
    fun snackbarPresenter(): Any? = presenterProvider.get()

    val messagePresenterProvider: Provider<*> get() = presenterProvider

    // The privacy settings screen's names for the view models' members above.
    fun screenTracker(): app.user.usecase.OnUserContextUpdateUseCase = createUserStateManager()

    fun dialogPresenter(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun permissionRequester(): app.playrequest.OnPlayRequestUseCase = createPlayerController()

    /**
     * A new SubmitDataPreferencesUseCase per call, separate from the one that
     * injectDataPreferencesBaseViewModel assigns.
     */
    fun consentManager(): SubmitDataPreferencesUseCase = createDataPreferencesUseCase()

    /** Asks the ads SDK for consent, showing its form in this activity. */
    val consentFormPresenterProvider: dagger.internal.Provider<consent.AdsConsentUpdateRequester> =
        dagger.internal.Provider { ads.AdsConsentUpdateRequesterImpl(contextProvider.get() as android.content.Context) }

    fun channelPlayer(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun favoritesManager(): TargetHolder = createFavoritesDelegate()

    fun playlistPlayer(): app.channels.TransportGateway = appComponent.transportGateway()

    // The curator page's: its playlists play (and open) through the play-and-detail mixin.
    fun playContentUseCase(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()

    fun nowPlayingProvider(): app.playrequest.OnPlayRequestUseCase = createPlayerController()

    /**
     * Matches a get() on adsManagerProvider: both go through createDataPreferencesManager and
     * yield a new AdTracker.
     */
    fun adsManager(): AdTracker = createDataPreferencesManager()

    /**
     * The return type is inferred from castConnectionManager().
     */
    fun castManager() = appComponent.castConnectionManager()

    fun deepLinkHandler(): app.playrequest.OnPlayRequestUseCase = createPlayerController()
    fun userRepository(): app.user.usecase.OnUserContextUpdateUseCase = userContextUseCase()
    /**
     * Returns the networkStateMonitorProvider value; networkMonitor reads the same provider.
     */
    fun purchaseHandler(): app.session.OnUserConnectivityModeUpdateUseCase = appComponent.networkStateMonitorProvider.get()

    // The account and search screens' bindings: the base view model's members under the names they
    // use, and the app's version.
    fun messageHandler(): app.user.usecase.OnUserContextUpdateUseCase = createUserStateManager()
    fun networkMonitor(): app.session.OnUserConnectivityModeUpdateUseCase = appComponent.networkStateMonitorProvider.get()
    fun snackbarManager(): app.playback.PlayAndGoToDetailMixin = createFavoritesRepository()
    fun dialogManager(): app.playrequest.OnPlayRequestUseCase = createPlayerController()
    /**
     * Wraps the buildInfoProvider value with 1.
     */
    fun appInfo(): appversion.AppVersionInfo =
        appversion.AppVersionInfo(appComponent.buildInfoProvider.get(), 1)

    /** The upsell banner's sources of a screen's view model, as the channel pages get them: the member's user context (its pass state), and no banner offer. */
    fun injectPremiumUpsell(delegate: premium.banner.BasePremiumUpsellViewModel) {
        // One ClosableBannerManager, over a one-element flow that emits NoPremiumBanner, goes to
        // both the banner update use case and the close use case, so the two hold the same
        // manager.
        val banners = billing.ClosableBannerManager(kotlinx.coroutines.flow.flowOf(premium.banner.NoPremiumBanner))
        // The user context is read from the manager once, here, and passed to the
        // PremiumPassManager that the update use case wraps.
        delegate.onPremiumPassUpdateUseCase = updates.UpdateUseCase(account.PremiumPassManager((appComponent.userContextManagerProvider.get() as UserContextManager).userContext))
        delegate.onClosableBannerUpdateUseCase = updates.UpdateUseCase(banners)
        delegate.closeBannerUseCase = closebanner.CloseBannerUseCase(banners)
        // Comes from appName(), the component method that locationService also returns.
        delegate.onUserConnectivityModeUpdateUseCase = appComponent.appName()
    }
}
