/*
 * Builds the application's object graph in the constructor and hands its objects to screens,
 * workers and services. Each binding is a provider that is passed to the constructors of the
 * providers that need it, and most are wrapped in DoubleCheck so the first get() creates the
 * object and later calls return it again. The init block wires the core, network, session,
 * offline, playback, analytics and billing chains, then calls initializeStartupBindings,
 * initializeGraphBindings and initializeRemainingBindings in that order, because each later step
 * reads lateinit fields the earlier ones set. The properties and functions outside init cast the
 * untyped providers' objects to the types their callers read, and many are aliases, so several
 * names lead to one cached instance. Any get() made before the constructor returns can read fields
 * that are not yet assigned.
 */
package app.di

import app.factories.SingletonProvider
import com.obrezo.app.ObreZoApplication
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import gi.CompositeFactory
import app.user.UserContextManager
import app.channels.ServiceFactory
import app.channels.ServiceProviders
import app.channels.TransportGateway
import app.log.LogFileDataSourceProvider
import android.app.Application
import android.content.Context
import app.mediacontrol.ExternalMediaControlStateUseCase
import app.mediasession.TrySkipInExternalControlsUseCase
import app.channel.GetFollowedChannelsUseCase
import app.channel.dao.ChannelRepository
import app.followed.ApiServiceHolder
import androidx.work.WorkManager
import app.coroutines.AppFlagsRepository
import app.imagepriming.ImagePrimingScheduler
import app.keyvalue.AppPreferences
import app.player.session.PlaybackContentRepository
import app.player.session.PlaybackContentSourceImpl
import app.player.session.PositionHolder
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import config.BuildType
import kotlinx.coroutines.Dispatchers
import timesync.LocalPingDataSource
import trackskipping.LocalTrackSkippingDataSource
import trackskipping.RemoteTrackSkippingDataSource
import trackskipping.TrackSkippingRepositoryImpl
import app.history.ListenHistoryLocalDataSource
import app.history.ListenHistoryRemoteDataSource
import app.history.ListenHistoryRepository
import scopes.CoroutineScopes
import app.member.ListenHistorySyncer
import playback.PerformanceDataProducer
import playback.PlaybackInfoProducer
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import analytics.AppsFlyerLogger
import analytics.CleverTapLogger
import analytics.CrashlyticsLogger
import analytics.EventLogger
import analytics.FirebaseAnalyticsHolder
import api.ApiBaseUrl
import api.ApiService
import api.PerformanceApi
import api.ServiceBaseUrl
import app.billing.DeviceId
import app.data.sync.LocalOfflineModeConfigDataSourceImpl
import app.jobs.LOGS_DIR
import app.jobs.LogBufferWriter
import app.jobs.LogFileDataSourceImpl
import app.network.apiBaseUrl
import app.player.AndroidBuildInfo
import java.io.File
import app.network.apiRetrofit
import app.offline.DownloadEncryptionFactory
import app.resolve.EmptyContextProvider
import app.storage.KeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import com.obrezo.jr.R
import app.account.MemberSessionLocalDataSource
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.joda.time.Duration
import playsession.AnalyticsHub
import reporting.PerformanceReportingManager
import retrofit2.Retrofit
import oo.SwitchingModule
import pl.UseCaseFactory
import app.auth.GoogleSignInHelper
import app.components.DefaultComponent
import app.player.state.GoogleSignInConfig
import app.connectivity2.AppConnectivityModeManager
import app.coroutine.RadioTracksProducer
import app.coroutines.PreferredQualitySettingsRepo
import app.model2.ScheduledEventNotifier
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import features.AppFeatures
import time.TimeManager
import upcomingevents.UpcomingEventsRepositoryImpl
import app.injection.CoreServicesFactory as BindingFactory
import app.injection.IndexedProvider
import app.injection.OfflineModule
import app.injection.PlaybackModule
import app.injection.ServiceFactory as ScopedBindingFactory
import app.injection.SimpleFactory
import app.offline.cleanup.OfflineContentManager
import x0.BufferStatus
import playback.PlaybackEvent
import playback.PlaybackManager
import playback.TrackSkippingManager
import app.playback.monitor.OfflineTrackPlayedWatcher
import app.playback.monitor.ParallelStreamingDetector
import app.playlists.FavoritesPlaylistManager
import playback.PerformanceMonitor
import playback.PlaybackComponents
import playback.PlaylistPlaybackWatcher
import playsession.PlaySessionTracker
import cast.CastRemotePlayer

/** The graph's providers, as Dagger hands them on. */
typealias InstanceProvider = dagger.internal.Provider<Any>

/**
 * Application-level dependency graph: wires the module bindings into cached providers
 * and builds the objects handed out by the accessor methods below.
 */
class AppComponent(
    supportModule: SwitchingModule,
    dispatcherModule: ov.FeatureModule,
    entryModule: ov.FeatureModule,
    startupModule: ov.ServiceModule,
    catalogModule: ow.DataModule,
    registryModule: ov.ServiceModule,
    screenModule: ow.DataModule,
    contentModule: SwitchingModule,
    lookupModule: ov.FeatureModule,
    routingModule: ov.ServiceModule,
    userModule: ow.DataModule,
    historyModule: SwitchingModule,
    detailModule: ov.FeatureModule,
    offlineModule: OfflineModule,
    overviewModule: ow.DataModule,
    messagingModule: SwitchingModule,
    syncModule: ov.FeatureModule,
    playbackModule: PlaybackModule,
    queueModule: ov.FeatureModule,
    collectionModule: ov.ServiceModule,
    settingsModule: ov.ServiceModule,
    accountModule: ow.DataModule,
    profileModule: ov.FeatureModule,
    auxiliaryModule: ov.ServiceModule,
    statusModule: ow.DataModule,
    mediaModule: ov.FeatureModule,
    downloadModule: SwitchingModule,
    deviceModule: ov.ServiceModule,
    notificationModule: SwitchingModule,
    featureModule: ov.FeatureModule,
    coreModule: app.storage2.CoreModule,
    storageModule: SwitchingModule,
    clientModule: app.media.ClientModule,
    apiModule: app.media.NetworkModule,
    sessionModule: SwitchingModule,
    application: ObreZoApplication
) {
    // Set by initializeGraphBindings, as are the lateinit fields from here to
    // mediaIndexManagerProvider. Reading any lateinit field before its helper has run throws
    // UninitializedPropertyAccessException, so init has to keep the three helpers in their present
    // order.
    lateinit var mediaPlaybackProvider: InstanceProvider
    // Not cached itself; it adapts the cached mediaPlaybackProvider. The skip use case provider in
    // initializeGraphBindings reads it as ExternalMediaControlStateUseCase, and graphProvider
    // takes it too.
    lateinit var mediaPlaybackFactory: tb.ProviderAdapter
    lateinit var playbackDownloadsFactory: SingletonProvider
    lateinit var userServiceBindingProvider: InstanceProvider
    lateinit var userRecordsServiceProvider: InstanceProvider
    // The cached media session mixin. It is built from nine inputs, including the provider of the
    // external-controls skip use case, so it can only be assigned after every factory from the
    // startup helper exists.
    lateinit var graphProvider: InstanceProvider
    lateinit var contextSingletonProvider: InstanceProvider
    lateinit var offlineDownloadsStateProvider: InstanceProvider
    // Read only by eventBus(), which also rejects a null result before returning the bus.
    lateinit var eventBusProvider: InstanceProvider
    lateinit var statusProvider: InstanceProvider
    lateinit var queueSettingsProvider: InstanceProvider
    lateinit var detailDataProvider: InstanceProvider
    lateinit var supportFeatureProvider: InstanceProvider
    // One EventLogger for the component. connectivityProvider, analyticsProvider and
    // destinationTrackerProvider all resolve to this cached object, so events they log go through
    // a single instance.
    lateinit var eventLoggerProvider: InstanceProvider
    lateinit var detailIndexProvider: InstanceProvider
    lateinit var queueBindingProvider: InstanceProvider
    // Its object is cast to KeepScreenOnNotifier by playerStateRepositoryProvider, and through it
    // by playbackSettingsRepositoryProvider, so both names give the same notifier.
    lateinit var mediaIndexManagerProvider: InstanceProvider
    // Set by initializeRemainingBindings, as are the lateinit fields from here to
    // mediaIndexRepositoryProvider, plus coreServiceBindingProvider, coreFeatureProvider and
    // catalogFeatureBindingProvider below.
    lateinit var settingsProvider: InstanceProvider
    lateinit var coreClientProvider: InstanceProvider
    lateinit var userRecordsBindingProvider: InstanceProvider
    lateinit var deviceIndexProvider: InstanceProvider
    lateinit var deviceContextProvider: InstanceProvider
    lateinit var userContextStateProvider: InstanceProvider
    lateinit var supportStatusProvider: InstanceProvider
    lateinit var userRepositoryStateProvider: InstanceProvider
    lateinit var userRecordsSourceProvider: InstanceProvider
    lateinit var coreApplicationProvider: InstanceProvider
    lateinit var coreContextProvider: InstanceProvider
    lateinit var downloadContextProvider: InstanceProvider
    // Cached wrapper over a factory of configProvider, a cached adapter of
    // playbackControllerProvider, downloadServiceProvider and the application scope. Only this
    // wrapper holds the built object.
    lateinit var downloadControllerProvider: InstanceProvider
    lateinit var contentRecordsSourceProvider: InstanceProvider
    lateinit var contentPlaybackProvider: InstanceProvider
    // nowPlayingNotifierProvider and notificationSettingsProvider both cast this object to
    // DisplayNowPlayingInfoNotifier, and notificationSettingsRepositoryProvider returns it raw, so
    // all three share one instance.
    lateinit var mediaIndexRepositoryProvider: InstanceProvider
    // Set by initializeStartupBindings, together with lookupStartupProvider,
    // playbackEventsProvider, storageSettingsBindingProvider, coreContextFactory and the fields
    // from screenStorageProvider to contentStoreFactory. consentStorageProvider casts this object
    // to AdsConsentProvider.
    lateinit var startupProvider: InstanceProvider
    lateinit var coreServiceBindingProvider: InstanceProvider
    lateinit var lookupStartupProvider: InstanceProvider
    lateinit var coreFeatureProvider: InstanceProvider
    lateinit var playbackEventsProvider: InstanceProvider
    lateinit var catalogFeatureBindingProvider: InstanceProvider
    lateinit var storageSettingsBindingProvider: InstanceProvider
    /**
     * Left outside DoubleCheck.provider. It is set in initializeStartupBindings and read again
     * in initializeRemainingBindings for downloadContextProvider, so the startup helper has to run
     * first.
     */
    lateinit var coreContextFactory: ScopedBindingFactory
    lateinit var screenStorageProvider: InstanceProvider
    lateinit var screenSessionProvider: InstanceProvider
    lateinit var screenIndexProvider: InstanceProvider
    lateinit var storageFeatureProvider: InstanceProvider
    // A single cached object that favoritesSyncProvider casts to CacheableImageManager and
    // mainScreenHelperProvider returns raw. registryContentProvider is built on it as well.
    lateinit var screenProvider: InstanceProvider
    // Cast to CacheableContentManager by favoritesRepositoryProvider. It combines the channel,
    // playlist and screen bindings, so it is built only after collectionStateProvider and
    // screenProvider exist.
    lateinit var registryContentProvider: InstanceProvider
    lateinit var userContextBindingProvider: InstanceProvider
    lateinit var userContextFactory: ScopedBindingFactory
    // Not wrapped in DoubleCheck, and neither are the three factories after it.
    // initializeGraphBindings passes them to controllerBindingsFactory, contentIndexFactory and
    // graphProvider, so they have to be assigned before that helper runs.
    lateinit var playbackManagerSourceFactory: ac.SwitchingFactory
    lateinit var playbackControllerFactory: SingletonProvider
    lateinit var contentDispatchFactory: CompositeFactory
    lateinit var contentStoreFactory: UseCaseFactory
    // Uncached. Its only reader is graphProvider, which is built in the same helper right after
    // it.
    lateinit var controllerBindingsFactory: app.channels.ProviderFactory
    lateinit var contentIndexFactory: ServiceFactory

    // The component under a property name. Reading it returns this same instance.
    val component: AppComponent = this
    // Built at declaration, so it exists before init starts. init's factories and appScope() read
    // it as the application's EmptyContextProvider, and DoubleCheck keeps that one object for the
    // component's life.
    val defaultBindingProvider: InstanceProvider = DoubleCheck.provider<Any>(app.core3.DefaultBindingFactory.INSTANCE)
    // This val and the ones below up to mediaIndexStateProvider have no initializer. Kotlin
    // therefore requires init to assign each exactly once and rejects reading one inside init
    // before its assignment. Lambdas that read them are only checked when they run.
    val coreConfigProvider: InstanceProvider
    val applicationProvider: InstanceProvider
    val contextProvider: InstanceProvider
    val coreSettingsProvider: InstanceProvider
    val corePreferencesProvider: InstanceProvider
    val coreRepositoryProvider: InstanceProvider
    val sessionStoreProvider: InstanceProvider
    val fileLoggerProvider: InstanceProvider
    // The member's API key is looked up again on each request through memberRepository(). It is
    // null while no session exists or while the session store's member value is null: a session
    // holding a key but an empty member flow yields null.
    val apiClientProvider: InstanceProvider
    val playbackSettingsProvider: InstanceProvider
    val playbackSettingsFactory: ac.SwitchingFactory
    val playbackStateFactory: BindingFactory
    val apiSettingsProvider: InstanceProvider
    val apiServiceProvider: InstanceProvider
    val coreHttpProvider: InstanceProvider
    val clientProvider: InstanceProvider
    val userSessionProvider: InstanceProvider
    val apiBindingProvider: InstanceProvider
    val clientServiceProvider: InstanceProvider
    val offlineStorageProvider: InstanceProvider
    // Uncached. offlineNetworkProvider reads it as DeviceId, and profileServiceProvider and
    // catalogAccountRepositoryProvider take it as an input.
    val coreNetworkFactory: BindingFactory
    val offlineNetworkProvider: InstanceProvider
    val playbackDataSourceProvider: InstanceProvider
    val clientEndpointProvider: InstanceProvider
    val offlineRepositoryProvider: InstanceProvider
    // Uncached, and read as KeyValueStore by the server-time, member-session and offline-config
    // stores built in lambdas. It is passed into most session-backed repositories as well.
    val sessionFactory: ScopedBindingFactory
    val syncSessionProvider: InstanceProvider
    val apiConfigProvider: InstanceProvider
    val coreCacheProvider: InstanceProvider
    val clientApiProvider: InstanceProvider
    // One ApiService created by Retrofit on the base URL from the api_base_url string resource. It
    // shares the OkHttp client and Moshi with dataRepositoryProvider's Retrofit but is a separate
    // instance.
    val syncApiProvider: InstanceProvider
    // Every cast of this provider's object in the code shown here is to CrashlyticsLogger. It is
    // also passed into many factories, so changing its binding affects most repositories.
    val dispatchersProvider: InstanceProvider
    val syncRepositoryProvider: InstanceProvider
    val configProvider: InstanceProvider
    // Read as TimeManager by appClock() and the radio tracks producer. It is also an input to most
    // repositories, so its chain (ping data source, sync repository, config) is built early.
    val syncManagerProvider: InstanceProvider
    val playbackQueueProvider: InstanceProvider
    val coreEventsProvider: InstanceProvider
    val registryProvider: InstanceProvider
    // A single object that curatorRepository() and repository() cast to api.ApiService and the
    // reporting manager casts to PerformanceApi. If it is not both, those reads throw
    // ClassCastException.
    val dataRepositoryProvider: InstanceProvider
    val contentDataProvider: InstanceProvider
    val contentRepositoryProvider: InstanceProvider
    val userRemoteProvider: InstanceProvider
    val userRepositoryProvider: InstanceProvider
    // Not cached. mediaSessionProvider, bannerManager and several factories read it as
    // AppPreferences, so whether they share one preferences object depends on its own get().
    val sessionIndexFactory: IndexedProvider
    val mediaSessionProvider: InstanceProvider
    val userServiceProvider: InstanceProvider
    val userRequestProvider: InstanceProvider
    val userRequestRepositoryProvider: InstanceProvider
    val accountProvider: InstanceProvider
    val catalogAccountProvider: InstanceProvider
    val clientHolderFactory: InstanceProvider
    val profileRemoteProvider: InstanceProvider
    val profileServiceProvider: InstanceProvider
    val userConfigProvider: InstanceProvider
    // The one UserContextManager. Many bindings here cast it (subscription, purchase restore, web
    // service clients, analytics hub, cast player), so they all see the same member state.
    val userContextManagerProvider: InstanceProvider
    val coreStatusProvider: InstanceProvider
    val collectionStoreProvider: InstanceProvider
    val collectionCacheProvider: InstanceProvider
    val collectionDataProvider: InstanceProvider
    val collectionStoreBindingProvider: InstanceProvider
    val collectionRepositoryProvider: InstanceProvider
    val collectionManagerProvider: InstanceProvider
    val downloadRepositoryProvider: InstanceProvider
    val playbackContentProvider: InstanceProvider
    val playbackRepositoryProvider: InstanceProvider
    val playbackRemoteProvider: InstanceProvider
    val playbackConfigProvider: InstanceProvider
    val playbackStreamProvider: InstanceProvider
    val offlineStoreProvider: InstanceProvider
    val offlineStateProvider: InstanceProvider
    val playbackOfflineProvider: InstanceProvider
    val downloadDataBindingProvider: InstanceProvider
    val downloadServiceProvider: InstanceProvider
    val downloadManagerProvider: InstanceProvider
    val offlineDataProvider: InstanceProvider
    val offlineProxyFactory: IndexedProvider
    val offlineRepositoryFactory: SingletonProvider
    val offlineSessionProvider: InstanceProvider
    val storageProvider: InstanceProvider
    val storageSettingsProvider: InstanceProvider
    val offlineDownloadsProvider: InstanceProvider
    val offlineLibraryProvider: InstanceProvider
    val offlineRemoteProvider: InstanceProvider
    val offlineSyncProvider: InstanceProvider
    val mediaIndexProvider: InstanceProvider
    val offlineMediaProvider: InstanceProvider
    // Read as AppConnectivityModeManager across the graph. Only prepareServices() calls start() on
    // it; building it does not.
    val libraryManagerProvider: InstanceProvider
    val offlineLibraryStateProvider: InstanceProvider
    val offlineContentManagerProvider: InstanceProvider
    val mediaDataProvider: InstanceProvider
    val mediaRepositoryProvider: InstanceProvider
    val playbackSourcesProvider: InstanceProvider
    val playbackResolverProvider: InstanceProvider
    // playbackManager() and transportGateway() both check this object for null before using it.
    // playbackManagerFactory and the binding factories over it all lead back here.
    val playbackManagerProvider: InstanceProvider
    // Uncached wrapper of playbackManagerProvider. playerManager() reads it as
    // PlaybackInfoProducer, and the cast player and listen history syncer read it as
    // PlaybackManager or PlaybackInfoProducer.
    val playbackManagerFactory: SingletonProvider
    val playbackControllerProvider: InstanceProvider
    val playbackUserProvider: InstanceProvider
    val contentBindingProvider: InstanceProvider
    val contentStoreProvider: InstanceProvider
    val featureProvider: InstanceProvider
    val mediaContextProvider: InstanceProvider
    val playbackStateBindingFactory: SingletonProvider
    val messagingProvider: InstanceProvider
    val playbackMessagingProvider: InstanceProvider
    val dispatcherContextProvider: InstanceProvider
    val dispatcherPlaybackProvider: InstanceProvider
    val historyProvider: InstanceProvider
    val playbackHistoryProvider: InstanceProvider
    val playbackEventsFactory: ac.SwitchingFactory
    val playbackProgressFactory: ac.SwitchingFactory
    val queueProvider: InstanceProvider
    val queueManagerProvider: InstanceProvider
    val storageSpaceProvider: InstanceProvider
    val collectionPlaybackProvider: InstanceProvider
    val userPlaybackProvider: InstanceProvider
    val playbackSyncProvider: InstanceProvider
    val mediaDataBindingProvider: InstanceProvider
    val mediaEventsProvider: InstanceProvider
    val notificationFactory: ServiceFactory
    val playbackManagerBindingFactory: BindingFactory
    val historyBindingProvider: InstanceProvider
    val notificationProvider: InstanceProvider
    val playbackLifecycleProvider: InstanceProvider
    val playbackFeaturesProvider: InstanceProvider
    val offlineManagerProvider: InstanceProvider
    val offlineControllerProvider: InstanceProvider
    val collectionStateProvider: InstanceProvider
    val downloadDataSourceProvider: InstanceProvider
    val downloadUserProvider: InstanceProvider
    val routingProvider: InstanceProvider
    val overviewProvider: InstanceProvider
    val entryFactory: app.channels.ModuleBinding
    val entryProvider: InstanceProvider
    val detailRemoteProvider: InstanceProvider
    val detailProvider: InstanceProvider
    val dispatcherDataProvider: InstanceProvider
    val dispatcherSettingsProvider: InstanceProvider
    val dispatcherBindingProvider: InstanceProvider
    // Despite the field name, the cached object is the AnalyticsHub built in init.
    // analyticsService(), toastProvider and both LoginAnalytics builders read it.
    val cacheFilesProvider: InstanceProvider
    val playbackDownloadsProvider: InstanceProvider
    val userAccountProvider: InstanceProvider
    val catalogProvider: InstanceProvider
    val catalogSourceProvider: InstanceProvider
    val catalogRepositoryProvider: InstanceProvider
    val accountSettingsProvider: InstanceProvider
    val catalogAccountRepositoryProvider: InstanceProvider
    val catalogServiceProvider: InstanceProvider
    // Uncached. Its only reader is catalogManagerProvider's transaction processor factory.
    val userContextReaderFactory: zm.ContextBindingFactory
    val catalogSourceBindingProvider: InstanceProvider
    // Uncached over sessionStoreProvider. pendingPurchasePreferenceProvider casts its result to
    // PendingPurchaseRepository, and the transaction processor factory takes it too.
    val sessionStoreFactory: SingletonProvider
    val catalogFeatureProvider: InstanceProvider
    val catalogClientBindingProvider: InstanceProvider
    val mediaCatalogDataProvider: InstanceProvider
    val mediaCatalogProvider: InstanceProvider
    val catalogManagerProvider: InstanceProvider
    val accountCatalogProvider: InstanceProvider
    val accountConfigProvider: InstanceProvider
    val accountEventsProvider: InstanceProvider
    val accountManagerProvider: InstanceProvider
    val mediaQueueProvider: InstanceProvider
    val mediaDownloadsProvider: InstanceProvider
    val catalogStateProvider: InstanceProvider
    val accountIndexBindingProvider: InstanceProvider
    val contentRecordsProvider: InstanceProvider
    val collectionRecordsProvider: InstanceProvider
    val mediaSettingsProvider: InstanceProvider
    val deviceProvider: InstanceProvider
    val deviceSettingsProvider: InstanceProvider
    val mediaIndexStateProvider: InstanceProvider

    // The activity component's bindings: the SSO token source, the view providers, the player holder,
    // the model factory and the bus consumer.
    val busConsumerProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.content.BusConsumer() })
    // The cached member SSO data source over the API service, whatever the field name suggests.
    // The lambda reads syncApiProvider only at the first get(), by which time init has assigned
    // it. memberSsoDataSourceProvider casts this object.
    val toolbarProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.account.MemberSsoDataSource(syncApiProvider.get() as ApiService) })
    // cardProvider and badgeProvider are two separate caches, so they hold two distinct
    // ViewProvider instances.
    val cardProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.views.ViewProvider() })
    val badgeProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.views.ViewProvider() })
    // The one PlayerHolder, which playerHolderProvider returns under another name.
    val roundProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { playback.PlayerHolder() })
    val marginProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.model2.ModelFactory() })

    // MainActivity's bindings, typed as the activity reads them.
    val crashlyticsReporterProvider: dagger.internal.Provider<CrashlyticsLogger> = dagger.internal.Provider { dispatchersProvider.get() as CrashlyticsLogger }
    // Not a cache of its own: each get() casts dispatchersProvider's cached object. This name,
    // crashlyticsReporterProvider, consentRepositoryProvider and crashAnalyticsProvider therefore
    // all give the same logger.
    val crashlyticsLoggerProvider: dagger.internal.Provider<CrashlyticsLogger> = dagger.internal.Provider { dispatchersProvider.get() as CrashlyticsLogger }
    // Casts mediaIndexProvider's object. userSettingsRepositoryProvider does the same, so both
    // names share one settings repository.
    val appSettingsProvider: dagger.internal.Provider<app.coroutines.AppSettingsRepository> = dagger.internal.Provider { mediaIndexProvider.get() as app.coroutines.AppSettingsRepository }
    // The channels navigator's names for bindings above.
    val draleLixManagerProvider: dagger.internal.Provider<dralelix.DraleLixManager> = dagger.internal.Provider { queueManagerProvider.get() as dralelix.DraleLixManager }
    // The app feature flags come from coreStatusProvider, which the radio producer, collection
    // bindings and registry also read.
    val appFeaturesProvider: dagger.internal.Provider<features.AppFeatures> = dagger.internal.Provider { coreStatusProvider.get() as features.AppFeatures }
    // The channel filters manager is contentRepositoryProvider's object. sourceInteractor() and
    // channelFiltersProvider reach the same instance.
    val channelFiltersManagerProvider: dagger.internal.Provider<app.filters.ChannelFiltersManager> = dagger.internal.Provider { contentRepositoryProvider.get() as app.filters.ChannelFiltersManager }
    // mediaIndexRepositoryProvider is lateinit and set in initializeRemainingBindings. This lambda
    // only reads it at get(), after construction.
    val nowPlayingNotifierProvider: dagger.internal.Provider<app.network.quality.DisplayNowPlayingInfoNotifier> = dagger.internal.Provider { mediaIndexRepositoryProvider.get() as app.network.quality.DisplayNowPlayingInfoNotifier }
    // Kotlin's lazy creates this value on the first read and returns the same one afterwards, so
    // the whole app shares one slide info stream. playerSlideInfoStream() reads it too.
    private val playerSlideInfoSinkInstance by lazy { app.resolve.ObservableValue<player.slide.PlayerSlideInfo>() }
    val playerSlideInfoSinkProvider: dagger.internal.Provider<app.resolve.ObservableValue<player.slide.PlayerSlideInfo>> = dagger.internal.Provider { playerSlideInfoSinkInstance }
    private val playerSlideRequestStreamInstance by lazy { app.resolve.ObservableValue<player.slide.PlayerSlideRequest>() }
    val playerSlideRequestStreamProvider: dagger.internal.Provider<app.resolve.ObservableValue<player.slide.PlayerSlideRequest>> = dagger.internal.Provider { playerSlideRequestStreamInstance }
    private val toolbarUpdaterInstance by lazy { app.toolbar.ToolbarUpdater() }
    val toolbarUpdaterProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> = dagger.internal.Provider { toolbarUpdaterInstance }
    // A getter, so each read returns deviceProvider itself rather than a copy of it.
    val deviceStateProvider: InstanceProvider get() = deviceProvider
    // Not cached: each get() builds a new repository, though its API service and logger are the
    // graph's cached ones.
    val mobileNotificationsRepositoryProvider: dagger.internal.Provider<notifications.MobileNotificationsRepositoryImpl> = dagger.internal.Provider {
        notifications.MobileNotificationsRepositoryImpl(syncApiProvider.get() as ApiService, crashlyticsLoggerProvider.get())
    }
    // Each get() builds a new RepositoryAdapter over dataRepositoryProvider's ApiService.
    val appRepositoryProvider: dagger.internal.Provider<lj.RepositoryAdapter> = dagger.internal.Provider { repository() }
    // Returns screenProvider, a lateinit field. Reading this getter before
    // initializeStartupBindings has run throws.
    val mainScreenHelperProvider: InstanceProvider get() = screenProvider
    val playerStateRepositoryProvider: dagger.internal.Provider<app.network.quality.KeepScreenOnNotifier> = dagger.internal.Provider { mediaIndexManagerProvider.get() as app.network.quality.KeepScreenOnNotifier }
    val playerHolderProvider: InstanceProvider get() = roundProvider
    // coreSettingsProvider's cached object is the AndroidBuildInfo that the log file data source
    // and buildInfoProvider also use.
    val eventTrackerProvider: dagger.internal.Provider<AndroidBuildInfo> = dagger.internal.Provider { coreSettingsProvider.get() as AndroidBuildInfo }
    // planCatalogProvider is this same Provider object, and productsRepositoryProvider wraps its
    // result.
    val productsManagerProvider: dagger.internal.Provider<billing.ProductsManager> = dagger.internal.Provider { catalogAccountRepositoryProvider.get() as billing.ProductsManager }
    // The AppFlagsRepository built over the session preferences. onboardingPreferencesProvider
    // gives the same object.
    val featureFlagsProvider: dagger.internal.Provider<AppFlagsRepository> = dagger.internal.Provider { mediaSessionProvider.get() as AppFlagsRepository }
    val memberSessionHealthCheckManagerProvider: dagger.internal.Provider<UserContextManager> = dagger.internal.Provider { userContextManagerProvider.get() as UserContextManager }
    val connectivityMonitorProvider: dagger.internal.Provider<app.connectivity2.InternetConnectivityMonitor> = dagger.internal.Provider { coreCacheProvider.get() as app.connectivity2.InternetConnectivityMonitor }
    // Returns messagingProvider, whose object is the PerformanceReportingManager built in init.
    val statsRepositoryProvider: InstanceProvider get() = messagingProvider
    // Returns dispatcherPlaybackProvider, which playbackFeaturesProvider casts to
    // PlaySessionTracker.
    val sessionTrackerProvider: InstanceProvider get() = dispatcherPlaybackProvider
    // contentBindingProvider caches contentCacheProvider's object, so this repository is the
    // channel cache that GetFollowedChannelsUseCase also reads.
    val channelRepositoryProvider: dagger.internal.Provider<ChannelRepository> = dagger.internal.Provider { contentBindingProvider.get() as ChannelRepository }
    val userSettingsRepositoryProvider: dagger.internal.Provider<app.coroutines.AppSettingsRepository> = dagger.internal.Provider { mediaIndexProvider.get() as app.coroutines.AppSettingsRepository }
    // registryContentProvider is lateinit, set in initializeStartupBindings. The cast happens only
    // when get() runs.
    val favoritesRepositoryProvider: dagger.internal.Provider<app.channel.state.CacheableContentManager> = dagger.internal.Provider { registryContentProvider.get() as app.channel.state.CacheableContentManager }
    val favoritesSyncProvider: dagger.internal.Provider<app.channel.state.CacheableImageManager> = dagger.internal.Provider { screenProvider.get() as app.channel.state.CacheableImageManager }
    // The image priming worker's use case: the image repository, the stored channels and the playlists.
    private val imageRepository by lazy {
        // The application context is read once, when the lazy value is first built.
        val context = contextProvider.get() as android.content.Context
        // The repository gets its own scope: a SupervisorJob on the IO dispatcher. Because of the
        // supervisor job, a failing child coroutine does not cancel its siblings.
        app.imagecache.ImageRepositoryImpl(imageurl.ImageUrlResolvingDataSource(context), app.cache.GlideFileFetcher(context),
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO), support.Defaults.instance())
    }
    // Whatever the name says, each get() returns the lazily built image repository, the same
    // instance every time.
    val playerControllerProvider: dagger.internal.Provider<app.imagecache.ImageRepositoryImpl> = dagger.internal.Provider { imageRepository }
    val uiStateProvider: dagger.internal.Provider<ChannelRepository> get() = channelRepositoryProvider
    // The collection manager's object is read as PlaylistsManager. loginSource and
    // sessionManagerProvider give the same one.
    val sessionManagerProvider: dagger.internal.Provider<app.playlists.PlaylistsManager> = dagger.internal.Provider { collectionManagerProvider.get() as app.playlists.PlaylistsManager }
    // Returns eventLoggerProvider, which is lateinit and set in initializeGraphBindings.
    val destinationTrackerProvider: InstanceProvider get() = eventLoggerProvider
    // One UIStateManager for the component. createCacheManager() and every function routed through
    // it return this instance.
    private val uiStateManager by lazy { app.main.UIStateManager() }
    val uiStateManagerProvider: dagger.internal.Provider<app.main.UIStateManager> = dagger.internal.Provider { uiStateManager }
    // overviewProvider's object is read as RegistrationPromptManager. It is built from the user
    // context manager, the routing binding and the app flags.
    val registrationPromptRepositoryProvider: dagger.internal.Provider<app.fetch.RegistrationPromptManager> = dagger.internal.Provider { overviewProvider.get() as app.fetch.RegistrationPromptManager }

    // The player fragment's bindings.
    val anchorContainerProvider: InstanceProvider = DoubleCheck.provider<Any>(InstanceProvider { app.player3.PopupAnchorHolder() })
    // The collapsed player's view model factory: the plain one, which builds a model by its no-argument constructor
    val viewModelFactoryProvider: dagger.internal.Provider<androidx.lifecycle.ViewModelProvider.Factory> =
        dagger.internal.Provider { androidx.lifecycle.ViewModelProvider.NewInstanceFactory() }

    // The screens' view models' bindings, with the one play-request holder.
    private val playRequestRepository by lazy { app.player.PlayRequestRepository() }
    // Not cached: each get() builds a new use case around the connectivity mode manager's user
    // connectivity mode flow. appName() builds the same kind of object.
    val searchBarProvider: dagger.internal.Provider<app.session.OnUserConnectivityModeUpdateUseCase> = dagger.internal.Provider {
        app.session.OnUserConnectivityModeUpdateUseCase((libraryManagerProvider.get() as AppConnectivityModeManager).userConnectivityModeFlow)
    }
    // chipProvider, dialogManagerProvider and messageCenterProvider all end at
    // toolbarUpdaterProvider, so there is one ToolbarUpdater.
    val chipProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> get() = toolbarUpdaterProvider

    // The channel page's bindings, under the names its fragment reads.
    fun authRepository(): app.network.WebServiceClient = createAuthRepository()
    val playerUpdaterProvider: dagger.internal.Provider<app.main.UIStateManager> get() = uiStateManagerProvider
    // Each get() calls appClock(), which casts the cached syncManagerProvider object to
    // TimeManager.
    val timeManagerProvider: dagger.internal.Provider<TimeManager> = dagger.internal.Provider { appClock() }
    // The same cast as draleLixManagerProvider, so both give queueManagerProvider's object.
    val voteRepositoryProvider: dagger.internal.Provider<dralelix.DraleLixManager> = dagger.internal.Provider { queueManagerProvider.get() as dralelix.DraleLixManager }
    // channelListenHistory belongs to the one cached ListenHistorySyncer.
    // playlistListenHistoryRepositoryProvider reads its other repository, playlistListenHistory.
    val listenHistoryRepositoryProvider: dagger.internal.Provider<ListenHistoryRepository> = dagger.internal.Provider { (userPlaybackProvider.get() as ListenHistorySyncer).channelListenHistory }
    // downloadServiceProvider's object is read here as UpcomingEventsRepositoryImpl, the same
    // instance the radio tracks producer takes.
    val upcomingEventRepositoryProvider: dagger.internal.Provider<UpcomingEventsRepositoryImpl> = dagger.internal.Provider { downloadServiceProvider.get() as UpcomingEventsRepositoryImpl }
    val crashAnalyticsProvider: dagger.internal.Provider<CrashlyticsLogger> get() = crashlyticsLoggerProvider
    // Each call builds a new TransportGateway over the cached, non-null PlaybackManager.
    fun playerSeekUseCase(): TransportGateway = transportGateway()
    // The playlist page's bindings, under the names its fragment reads.
    val screenEventsProvider: dagger.internal.Provider<app.main.UIStateManager> get() = uiStateManagerProvider
    // apiClientProvider's key lookup calls this on every request, so it has to stay a cast of the
    // cached repository rather than build one.
    fun memberRepository(): app.session.MemberSessionRepository = userRepositoryProvider.get() as app.session.MemberSessionRepository
    // playlistStoreProvider performs the same cast, so both give collectionRepositoryProvider's
    // object.
    val playlistRepositoryProvider: dagger.internal.Provider<repository.PlaylistsRepository> = dagger.internal.Provider { collectionRepositoryProvider.get() as repository.PlaylistsRepository }
    // collectionStateProvider's object, read as PlaylistsSyncManager. It is built from the feature
    // flags, collection manager, repository and user context manager.
    val followRepositoryProvider: dagger.internal.Provider<session.PlaylistsSyncManager> = dagger.internal.Provider { collectionStateProvider.get() as session.PlaylistsSyncManager }
    val playlistListenHistoryRepositoryProvider: dagger.internal.Provider<ListenHistoryRepository> = dagger.internal.Provider { (userPlaybackProvider.get() as ListenHistorySyncer).playlistListenHistory }
    // The log-in screen's bindings: the member sessions its email log-in goes through, the event
    // logger beside them, the analytics hub and the store this build is distributed through.
    val thumbnailProvider: dagger.internal.Provider<app.member.MemberSessionManager> = dagger.internal.Provider {
        // Not cached: each get() builds a new MemberSessionManager over the shared session
        // repository and user context manager.
        app.member.MemberSessionManager(userRepositoryProvider.get() as app.session.MemberSessionRepository, userContextManagerProvider.get() as UserContextManager)
    }
    // A cast of eventLoggerProvider's object on each get(). analyticsProvider returns this
    // provider.
    val connectivityProvider: dagger.internal.Provider<analytics.EventLogger> = dagger.internal.Provider { eventLoggerProvider.get() as analytics.EventLogger }
    // The tour's names for the bindings its view model takes.
    val analyticsProvider: dagger.internal.Provider<analytics.EventLogger> get() = connectivityProvider
    val dialogManagerProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> get() = chipProvider
    val onboardingPreferencesProvider: dagger.internal.Provider<AppFlagsRepository> get() = featureFlagsProvider
    // The API service from syncApiProvider, not the one from dataRepositoryProvider.
    val memberRepositoryProvider: dagger.internal.Provider<ApiService> = dagger.internal.Provider { syncApiProvider.get() as ApiService }
    // The AnalyticsHub from cacheFilesProvider.
    val toastProvider: dagger.internal.Provider<playsession.AnalyticsHub> = dagger.internal.Provider { cacheFilesProvider.get() as playsession.AnalyticsHub }
    // Always GOOGLE, whatever build is running.
    val colorProvider: dagger.internal.Provider<app.main.AppStore> = dagger.internal.Provider { app.main.AppStore.GOOGLE }
    // The settings screen's bindings, under the names its fragment reads.
    val playbackSettingsRepositoryProvider: dagger.internal.Provider<app.network.quality.KeepScreenOnNotifier> get() = playerStateRepositoryProvider
    // A getter for the lateinit mediaIndexRepositoryProvider, returned untyped.
    val notificationSettingsRepositoryProvider: InstanceProvider get() = mediaIndexRepositoryProvider
    val buildInfoProvider: dagger.internal.Provider<AndroidBuildInfo> get() = eventTrackerProvider
    // Returns mediaContextProvider, which pushPermissionConfiguratorProvider casts to
    // PushPermissionConfigurator.
    val pushNotificationConfiguratorProvider: InstanceProvider get() = mediaContextProvider
    // mediaDownloadsProvider's object is read as ExternalMediaPreferencesManager. It is built from
    // playbackDownloadsProvider and mediaQueueProvider.
    val externalMediaSettingsProvider: dagger.internal.Provider<playback.ExternalMediaPreferencesManager> =
        dagger.internal.Provider { mediaDownloadsProvider.get() as playback.ExternalMediaPreferencesManager }

    /** This app, whose store listing the update-required dialog opens. */
    val updateCheckerProvider: dagger.internal.Provider<naming.PackageName> = dagger.internal.Provider { analyticsTracker() }
    /** The main screens' nav controllers (MainActivity registers its own in onCreate). */
    val navigationProvider: dagger.internal.Provider<bc.NavDispatcherRegistry> = dagger.internal.Provider { bc.NavDispatcherRegistry }

    /** This app's package name, which the system's notification settings screen is opened for. */
    fun analyticsTracker(): naming.PackageName = naming.PackageName((contextProvider.get() as Context).packageName)

    // The premium processing screen's bindings: the billing result stream the purchase flow hands
    // its product to, and the transaction processor's purchase state bus.
    private val billingResultStream by lazy { app.resolve.ObservableValue<app.factories.BillingResult?>() }
    // The lazy stream exists once per component, so the purchase flow and the processing screen
    // see the same billing result.
    val processingPreferenceProvider: dagger.internal.Provider<app.resolve.ObservableValue<app.factories.BillingResult?>> = dagger.internal.Provider { billingResultStream }
    // The cast cannot check the generic argument at runtime. A stream carrying another element
    // type would only fail where a value is read.
    @Suppress("UNCHECKED_CAST")
    val subscriptionPreferenceProvider: dagger.internal.Provider<app.resolve.ObservableValue<app.factories.PurchaseResult?>> =
        dagger.internal.Provider { catalogFeatureProvider.get() as app.resolve.ObservableValue<app.factories.PurchaseResult?> }
    /** The purchase state bus that the billing client's listener publishes the store's reports on. */
    @Suppress("UNCHECKED_CAST")
    val storeReportsProvider: dagger.internal.Provider<app.resolve.ObservableValue<billing.PurchaseResult?>> =
        dagger.internal.Provider { catalogProvider.get() as app.resolve.ObservableValue<billing.PurchaseResult?> }
    // Returns searchBarProvider, so each get() still builds a new use case.
    val screenLoggerProvider: dagger.internal.Provider<app.session.OnUserConnectivityModeUpdateUseCase> get() = searchBarProvider
    val messageCenterProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> get() = chipProvider
    // Each call builds a new WebServiceClient through createAuthRepository().
    fun dispatchers(): app.network.WebServiceClient = createAuthRepository()
    // Returns the one UIStateManager, not a new one.
    fun connectivityMonitor(): app.main.UIStateManager = createCacheManager()

    // The payment-failed screen's bindings: the store's billing client and its product lookups.
    val billingConnectionProvider: dagger.internal.Provider<com.android.billingclient.api.BillingClient> =
        dagger.internal.Provider { catalogSourceProvider.get() as com.android.billingclient.api.BillingClient }
    // Not cached: each get() wraps the cached billing client in a new holder and data source.
    val billingDataSourceProvider: dagger.internal.Provider<app.player.queue.BillingDataSource> = dagger.internal.Provider {
        app.player.queue.BillingDataSource(connection.BillingClientHolder(billingConnectionProvider.get()))
    }

    // The premium and plans screens' bindings: the store's client, the products on offer and the plan catalog.
    val billingClientProvider: dagger.internal.Provider<com.android.billingclient.api.BillingClient> get() = billingConnectionProvider
    // A new ProductRepository on each get(), over the one products manager.
    val productsRepositoryProvider: dagger.internal.Provider<app.billing.ProductRepository> = dagger.internal.Provider {
        app.billing.ProductRepository(productsManagerProvider.get())
    }
    // Assigned the same Provider object. This only works because productsManagerProvider is
    // declared above: property initializers run in order, and reading a later one here would give
    // null.
    val planCatalogProvider: dagger.internal.Provider<billing.ProductsManager> = productsManagerProvider
    // dispatcherContextProvider's object as CleverTapLogger, the same instance cleverTapLogger()
    // returns.
    val userPropertiesTrackerProvider: dagger.internal.Provider<CleverTapLogger> = dagger.internal.Provider { dispatcherContextProvider.get() as CleverTapLogger }
    /** The context that plan prices are formatted in. */
    val priceFormatterProvider: dagger.internal.Provider<Context> = dagger.internal.Provider { contextProvider.get() as Context }
    /** Restoring purchases refreshes the member's premium access from the server. */
    val purchaseRepositoryProvider: dagger.internal.Provider<UserContextManager> = dagger.internal.Provider { userContextManagerProvider.get() as UserContextManager }
    // toolbarProvider's cached MemberSsoDataSource.
    val memberSsoDataSourceProvider: dagger.internal.Provider<app.account.MemberSsoDataSource> = dagger.internal.Provider { toolbarProvider.get() as app.account.MemberSsoDataSource }
    // premiumUrlProvider and manageSubscriptionUrlProvider build a new URL object on each get().
    val premiumUrlProvider: dagger.internal.Provider<app.membership.PremiumUrl> = dagger.internal.Provider { app.membership.PremiumUrl() }
    val manageSubscriptionUrlProvider: dagger.internal.Provider<app.membership.ManageSubscriptionUrl> = dagger.internal.Provider { app.membership.ManageSubscriptionUrl() }
    /** Hands a deep link to this app's activity, which routes it. */
    val deepLinkHandlerProvider: dagger.internal.Provider<(String) -> Boolean> = dagger.internal.Provider {
        { uri: String ->
            val context = contextProvider.get() as Context
            // The context here is the application's, not an activity. Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it, and setPackage keeps the view
            // intent inside this app.
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                .setPackage(context.packageName).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
            // Every call that returns gives true. A failure inside startActivity ends the call
            // with an exception instead.
            true
        }
    }
    // sessionStoreFactory is uncached, so this cast goes through its get() each time.
    val pendingPurchasePreferenceProvider: dagger.internal.Provider<app.factories.PendingPurchaseRepository> = dagger.internal.Provider { sessionStoreFactory.get() as app.factories.PendingPurchaseRepository }
    val clockProvider: dagger.internal.Provider<TimeManager> get() = timeManagerProvider
    // A new SubscriptionRepository on each get(), over the shared user context manager.
    val subscriptionRepositoryProvider: dagger.internal.Provider<app.subscription.SubscriptionRepository> = dagger.internal.Provider {
        app.subscription.SubscriptionRepository(userContextManagerProvider.get() as UserContextManager)
    }
    /** The upsell banner the premium screen shows. */
    private val bannerManager by lazy {
        // Built once, on first use. It stores through the session preferences on the IO
        // dispatcher.
        app.billing.BannerManager(app.billing.BannerConfig(0), app.membership.StorageHolder(sessionIndexFactory.get() as app.keyvalue.AppPreferences, Dispatchers.IO))
    }
    val bannerManagerProvider: dagger.internal.Provider<app.billing.BannerManager> = dagger.internal.Provider { bannerManager }
    // The privacy settings screen's bindings, under the names its fragment reads.
    fun analytics(): app.analytics.LoginAnalytics = app.analytics.LoginAnalytics(cacheFilesProvider.get() as playsession.AnalyticsHub, 3)
    // The shared UIStateManager through createCacheManager().
    fun remoteConfig(): app.main.UIStateManager = createCacheManager()
    // Casts the lateinit startupProvider, so the cast only works after initializeStartupBindings
    // has run.
    val consentStorageProvider: dagger.internal.Provider<ads.AdsConsentProvider> = dagger.internal.Provider { startupProvider.get() as ads.AdsConsentProvider }
    // lookupStartupProvider combines the lookup binding with startupProvider.
    val dataPreferencesManagerProvider: dagger.internal.Provider<app.consent.DataPreferencesManager> =
        dagger.internal.Provider { lookupStartupProvider.get() as app.consent.DataPreferencesManager }
    val consentRepositoryProvider: dagger.internal.Provider<CrashlyticsLogger> get() = crashlyticsLoggerProvider
    // Each get() returns appScope(), the cached application scope from defaultBindingProvider.
    val applicationCoroutineScopeProvider: dagger.internal.Provider<EmptyContextProvider> = dagger.internal.Provider { appScope() }

    // The contact form's bindings: its mail sender and subject picker work over the application's context.
    val emailSenderSourceProvider: dagger.internal.Provider<Context> = dagger.internal.Provider { contextProvider.get() as Context }
    // The same context provider as the mail sender's, so both read the application context.
    val subjectSelectorSourceProvider: dagger.internal.Provider<Context> get() = emailSenderSourceProvider

    // The notification permission primer's bindings.
    val pushNotificationsManagerProvider: dagger.internal.Provider<app.network.quality.PushNotificationsManager> =
        dagger.internal.Provider { detailProvider.get() as app.network.quality.PushNotificationsManager }
    // detailRemoteProvider caches the session-backed factory built in init.
    val notificationRequestDataSourceProvider: dagger.internal.Provider<app.notifications.NotificationRequestDataSource> =
        dagger.internal.Provider { detailRemoteProvider.get() as app.notifications.NotificationRequestDataSource }
    // mediaContextProvider's object, which pushNotificationConfiguratorProvider also returns.
    val pushPermissionConfiguratorProvider: dagger.internal.Provider<app.push.PushPermissionConfigurator> =
        dagger.internal.Provider { mediaContextProvider.get() as app.push.PushPermissionConfigurator }

    // Builds a new client on each call. authRepository(), dispatchers(), sessionRepository(),
    // sessionManager() and check() all give new clients over the one UserContextManager.
    fun createAuthRepository(): app.network.WebServiceClient = app.network.WebServiceClient(userContextManagerProvider.get() as UserContextManager)

    // Returns the lazily built UIStateManager. appConfig(), remoteConfig(), coroutineDispatchers()
    // and connectivityMonitor() all lead here.
    fun createCacheManager(): app.main.UIStateManager = uiStateManagerProvider.get()

    // Each call wraps the cached offline content manager in a new holder.
    fun createDownloader(): offline.content.OfflineContentHolder =
        offline.content.OfflineContentHolder(offlineContentManagerProvider.get() as app.offline.cleanup.OfflineContentManager, 0)

    // The same lazily built PlayRequestRepository on every call.
    fun playRequestRepository(): app.player.PlayRequestRepository = playRequestRepository

    // The playlists pages' bindings, under the names their fragment reads: the playlists manager and the offline content manager.
    val loginSource: dagger.internal.Provider<app.playlists.PlaylistsManager> get() = sessionManagerProvider
    // Each get() calls offlineContentRepository(), which casts the cached manager.
    // downloadQueueProvider returns this provider.
    val offlineContentManager: dagger.internal.Provider<app.offline.cleanup.OfflineContentManager> =
        dagger.internal.Provider { offlineContentRepository() }

    // The offline settings screen's bindings, under the names its fragment reads: the offline mode settings
    // repository, media3's download manager, the user context manager and the offline content manager.
    val preferencesProvider: dagger.internal.Provider<app.playback2.ConfigRepositoryImpl> =
        dagger.internal.Provider { offlineSyncProvider.get() as app.playback2.ConfigRepositoryImpl }
    // offlineRepositoryProvider's object is media3's DownloadManager, wired in init over the
    // download cache, encryption and endpoints.
    val downloadStoreProvider: dagger.internal.Provider<androidx.media3.exoplayer.offline.DownloadManager> =
        dagger.internal.Provider { offlineRepositoryProvider.get() as androidx.media3.exoplayer.offline.DownloadManager }
    // The same cast as purchaseRepositoryProvider and memberSessionHealthCheckManagerProvider,
    // giving one UserContextManager.
    val subscriptionStoreProvider: dagger.internal.Provider<UserContextManager> =
        dagger.internal.Provider { userContextManagerProvider.get() as UserContextManager }
    val downloadQueueProvider: dagger.internal.Provider<app.offline.cleanup.OfflineContentManager> get() = offlineContentManager

    // The offline content inspector's bindings, under the names its fragment reads: the offline tracks' store,
    // the shows source, and the channel and playlist stores its lookup names content from.
    fun offlineTracksRepository(): app.offline2.OfflineContentRepository = offlineStoreProvider.get() as app.offline2.OfflineContentRepository
    // Reads showsRepositoryProvider, which is declared further down. It is assigned by the time
    // any call can reach this function.
    fun offlineShowsRepository(): upcomingevents.ShowRepositoryHolder = showsRepositoryProvider.get()
    // Each get() goes through offlineTracksRepository(), which casts offlineStoreProvider's cached
    // object.
    val trackStoreProvider: dagger.internal.Provider<app.offline2.OfflineContentRepository> = dagger.internal.Provider { offlineTracksRepository() }
    val channelStoreProvider: dagger.internal.Provider<ChannelRepository> get() = channelRepositoryProvider
    val playlistStoreProvider: dagger.internal.Provider<repository.PlaylistsRepository> =
        dagger.internal.Provider { collectionRepositoryProvider.get() as repository.PlaylistsRepository }

    // The feedback dialogs' binding, under the name their fragments read: the app feedback manager that the
    // readiness coordinator raises the prompts through.
    val wakeLockProvider: dagger.internal.Provider<app.feedback.AppFeedbackManager> =
        dagger.internal.Provider { (entryProvider.get() as readiness.ReadinessCoordinator).appFeedbackManager }

    // The show screens' bindings (show details, schedule): the base view model's members under the names they use,
    // the shows source, the player and the content it holds.
    fun sessionRepository(): app.network.WebServiceClient = createAuthRepository()
    // A new WebServiceClient on each call, through sessionRepository() and createAuthRepository().
    fun sessionManager(): app.network.WebServiceClient = sessionRepository()
    /** The shows navigator's shows: the service's and the member's followed ones. */
    val mixShowsRepositoryProvider: dagger.internal.Provider<mixes.MixShowsRepository> =
        dagger.internal.Provider { mixes.MixShowsRepository(syncApiProvider.get() as ApiService, downloadUserProvider.get() as app.member.BelleTixSync) }

    // Returns searchBarProvider, so each get() builds a new use case.
    val networkStateMonitorProvider: dagger.internal.Provider<app.session.OnUserConnectivityModeUpdateUseCase> get() = searchBarProvider

    fun coroutineDispatchers(): app.main.UIStateManager = createCacheManager()

    // downloadRepositoryProvider's object is read as ShowRepositoryHolder, here and through
    // offlineShowsRepository().
    val showsRepositoryProvider: dagger.internal.Provider<upcomingevents.ShowRepositoryHolder> =
        dagger.internal.Provider { downloadRepositoryProvider.get() as upcomingevents.ShowRepositoryHolder }

    // A new TransportGateway on each call, over the checked PlaybackManager.
    fun playbackController(): TransportGateway = transportGateway()

    // playbackControllerProvider's cached object, cast to PlaybackInfoCache.
    val trackPlayerInfoStreamProvider: dagger.internal.Provider<playbackinfo.PlaybackInfoCache> =
        dagger.internal.Provider { playbackControllerProvider.get() as playbackinfo.PlaybackInfoCache }

    // Each call builds a new checker over the shared PlaybackManager.
    fun playerContentUseCase(): app.channels.CacheAvailabilityChecker = app.channels.CacheAvailabilityChecker(playerController())

    // The cached object from playbackManagerProvider. Unlike playbackManager(), this does not
    // check it for null.
    fun playerController(): playback.PlaybackManager = playbackManagerProvider.get() as playback.PlaybackManager

    // The offline sync dialog's bindings: the connectivity mode manager, the player and the offline content manager.
    val connectivityModeManager: dagger.internal.Provider<AppConnectivityModeManager> =
        dagger.internal.Provider { libraryManagerProvider.get() as AppConnectivityModeManager }

    // Returns playerController(), the PlaybackManager, whatever the function name says.
    fun downloadManager(): playback.PlaybackManager = playerController()

    fun offlineContentRepository(): app.offline.cleanup.OfflineContentManager =
        offlineContentManagerProvider.get() as app.offline.cleanup.OfflineContentManager

    // Reads through the uncached playbackManagerFactory, casting its result to
    // PlaybackInfoProducer.
    fun playerManager(): PlaybackInfoProducer = playbackManagerFactory.get() as PlaybackInfoProducer

    // playbackLifecycleProvider's cached CastRemotePlayer. playbackFeaturesProvider also takes it.
    fun castConnectionManager(): CastRemotePlayer = playbackLifecycleProvider.get() as CastRemotePlayer

    // syncManagerProvider's object as TimeManager. timeManagerProvider and clockProvider read it
    // through here.
    fun appClock(): TimeManager = syncManagerProvider.get() as TimeManager

    /** The player's slide state, as MainActivity publishes it. */
    fun playerSlideInfoStream(): app.resolve.ObservableValue<player.slide.PlayerSlideInfo> = playerSlideInfoSinkProvider.get()

    /** The application's coroutine scope. */
    fun appScope(): EmptyContextProvider = defaultBindingProvider.get() as EmptyContextProvider

    /** The curators' details and playlists, from the API on the IO dispatcher. */
    /** The curator page's playlists manager: the likes playlist's. */
    val favoritesManager: dagger.internal.Provider<FavoritesPlaylistManager> get() = dagger.internal.Provider { collectionPlaybackProvider.get() as FavoritesPlaylistManager }

    // Each call builds a new CuratorRepository over dataRepositoryProvider's ApiService, running
    // on the IO dispatcher.
    fun curatorRepository(): app.curator.CuratorRepository =
        app.curator.CuratorRepository(dataRepositoryProvider.get() as api.ApiService, Dispatchers.IO)

    /** The web service client of the user-context view models, on the graph's user context manager. */
    fun check(): app.network.WebServiceClient = app.network.WebServiceClient(userContextManagerProvider.get() as UserContextManager)

    /** The user's connectivity mode updates, as the screens' view models take them. */
    fun appName(): app.session.OnUserConnectivityModeUpdateUseCase =
        app.session.OnUserConnectivityModeUpdateUseCase((libraryManagerProvider.get() as AppConnectivityModeManager).userConnectivityModeFlow)

    /** The user's connectivity mode, from the connectivity mode manager. */
    fun connectivityModeUseCase(): app.bridge2.ConnectivityModeHolder =
        app.bridge2.ConnectivityModeHolder(libraryManagerProvider.get() as AppConnectivityModeManager, 0)

    /** Starts what runs while the app is up: the connectivity mode manager follows the internet state. */
    fun prepareServices() {
        (libraryManagerProvider.get() as AppConnectivityModeManager).start()
    }

    // Kotlin runs this block after the property initializers declared above it, and before those
    // declared below it. It rejects reading a val here before that val's assignment, so each
    // provider below is built after the providers passed to it.
    init {
        coreConfigProvider = DoubleCheck.provider<Any>(ow.DataModule(coreModule, 17))
        // Wraps the given application instance so it can be read through a provider.
        val applicationInstance = InstanceFactory.create(application)
        // checkNotNullFromProvides throws if the wrapped application is null, so the context chain
        // never gets a null.
        applicationProvider = DoubleCheck.provider<Any>(InstanceProvider {
            val app = applicationInstance.get() as ObreZoApplication
            Preconditions.checkNotNullFromProvides(app)
            app
        })
        // Read as android.content.Context throughout, including in lambdas, string lookups and the
        // media3 database provider.
        contextProvider = DoubleCheck.provider<Any>(SingletonProvider(applicationProvider, 6))
        coreSettingsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(coreModule, contextProvider, 19))
        corePreferencesProvider = DoubleCheck.provider<Any>(BindingFactory(coreModule, contextProvider, 23))
        // corePreferenceStore is cached, while corePreferenceFactory on the next line is not. Both
        // are read as LogBufferWriter by the log file data source.
        val corePreferenceStore = DoubleCheck.provider<Any>(CompositeFactory(coreModule, contextProvider, corePreferencesProvider, 6))
        val corePreferenceFactory = gi.DependencyFactory(coreModule, contextProvider, corePreferencesProvider, 5)
        // The log files: this session's and the support log, in the logs folder of the app's files.
        coreRepositoryProvider = DoubleCheck.provider<Any>(InstanceProvider { LogFileDataSourceImpl(coreSettingsProvider.get() as AndroidBuildInfo, File((contextProvider.get() as Context).filesDir, LOGS_DIR).path, corePreferenceStore.get() as LogBufferWriter, corePreferenceFactory.get() as LogBufferWriter, defaultBindingProvider.get() as EmptyContextProvider) })
        // The session store binding that sessionCoreProvider, playbackSessionFactory and
        // sessionStoreFactory are built on.
        sessionStoreProvider = DoubleCheck.provider<Any>(tb.ProviderAdapter(sessionModule, contextProvider, 0))
        // Built on sessionStoreProvider from the line above. It is then combined with
        // coreRepositoryProvider to feed fileLoggerProvider.
        val sessionCoreProvider = DoubleCheck.provider<Any>(BindingFactory(coreModule, sessionStoreProvider, 22))
        // Joins the log file data source with the session-backed binding. The cached
        // coreSessionProvider wraps this factory.
        val coreSessionFactory = app.repository.ServiceProvider(coreRepositoryProvider, sessionCoreProvider)
        val coreSessionProvider = DoubleCheck.provider<Any>(IndexedProvider(coreModule, coreSessionFactory, 12))
        // The file logger reads the session-backed log source and the application scope.
        fileLoggerProvider = DoubleCheck.provider<Any>(LogFileDataSourceProvider(coreSessionProvider, defaultBindingProvider))
        // The signed-in member's key, read at each request from the member sessions (built further down).
        apiClientProvider = DoubleCheck.provider<Any>(app.media.ExtensionProvider(apiModule, 1) { memberRepository().run { session?.member?.apiKey?.takeIf { store.member.value != null } } })
        // Only the first of these three playback settings bindings is cached. All three are passed
        // into playbackQueueProvider.
        playbackSettingsProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(playbackModule, contextProvider, 22))
        playbackSettingsFactory = ac.SwitchingFactory(playbackModule, contextProvider, 24)
        playbackStateFactory = BindingFactory(playbackModule, contextProvider, 0)
        // Built on coreSettingsProvider's build info. clientServiceProvider,
        // clientEndpointProvider and clientApiProvider take it.
        apiSettingsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(apiModule, coreSettingsProvider, 24))
        apiServiceProvider = DoubleCheck.provider<Any>(ov.ServiceModule(apiModule, 20))
        coreHttpProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(coreModule, contextProvider, 22))
        // clientProvider's object is read as Moshi when building the Retrofit instances and JSON
        // adapters below, so it must be assigned before them.
        clientProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(clientModule, coreHttpProvider, 25))
        userSessionProvider = DoubleCheck.provider<Any>(SwitchingModule(userModule, 8))
        val userSessionStateProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(userModule, userSessionProvider, 12))
        // Combines the Moshi binding with the user session state.
        apiBindingProvider = DoubleCheck.provider<Any>(app.repository.ServiceProvider(apiModule, clientProvider, userSessionStateProvider, 5))
        clientServiceProvider = DoubleCheck.provider<Any>(app.channels.ProviderFactory(clientModule, contextProvider, apiSettingsProvider, apiServiceProvider, apiBindingProvider, 5))
        // media3's StandaloneDatabaseProvider over the application context. The cached offline
        // storage built next takes it.
        val offlineTaskProvider = DoubleCheck.provider<Any>(InstanceProvider { StandaloneDatabaseProvider(contextProvider.get() as Context) })
        // Read as media3's Cache by the download encryption factory on the next line, and passed
        // into the data source and download manager chains.
        offlineStorageProvider = DoubleCheck.provider<Any>(UseCaseFactory(offlineModule, contextProvider, offlineTaskProvider, 2))
        coreNetworkFactory = BindingFactory(coreModule, contextProvider, 26)
        // The encryption factory takes the device id and the download cache. The playback data
        // sources and the download manager share it.
        offlineNetworkProvider = DoubleCheck.provider<Any>(InstanceProvider { DownloadEncryptionFactory(coreNetworkFactory.get() as DeviceId, offlineStorageProvider.get() as Cache) })
        // Combines the HTTP client setup, the download cache and the encryption factory into the
        // playback data source. The next line wraps it with the context.
        val playbackSourceProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(playbackModule, clientServiceProvider, offlineStorageProvider, offlineNetworkProvider, 3))
        playbackDataSourceProvider = DoubleCheck.provider<Any>(LogFileDataSourceProvider(playbackModule, contextProvider, playbackSourceProvider, 3))
        val apiEndpointProvider = DoubleCheck.provider<Any>(app.media.ExtensionProvider(apiModule, 0))
        clientEndpointProvider = DoubleCheck.provider<Any>(ServiceFactory(clientModule, apiEndpointProvider, apiSettingsProvider, apiServiceProvider, 11))
        val offlineServiceProvider = DoubleCheck.provider<Any>(ov.ServiceModule(offlineModule, 9))
        // The media3 DownloadManager, read by downloadStoreProvider and wrapped by
        // offlineRepositoryFactory.
        offlineRepositoryProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(offlineModule, contextProvider, offlineStorageProvider, offlineNetworkProvider, clientEndpointProvider, offlineServiceProvider, 3))
        // Uncached session-backed store, read as KeyValueStore.
        sessionFactory = ScopedBindingFactory(sessionModule, sessionStoreProvider, 27)
        // The server time kept locally: the difference to the server is updated at most once a day.
        syncSessionProvider = DoubleCheck.provider<Any>(InstanceProvider {
            // The same key-value store serves both the server time throttle and the ping data
            // source.
            val keyValueStore = sessionFactory.get() as KeyValueStore
            val throttle = FreshServerTimeCache(Duration.standardDays(1L), keyValueStore, "serverTimeDifferenceUpdateTimestamp", defaultBindingProvider.get() as EmptyContextProvider)
            // The ping data source does its work on Dispatchers.IO.
            LocalPingDataSource(keyValueStore, throttle, Dispatchers.IO)
        })
        apiConfigProvider = DoubleCheck.provider<Any>(app.media.LoggingInterceptorProvider(apiModule, 0))
        // Built on the context and the application scope. connectivityMonitorProvider reads it as
        // InternetConnectivityMonitor.
        coreCacheProvider = DoubleCheck.provider<Any>(app.injection.CoreServiceProvider(coreModule, contextProvider, defaultBindingProvider, 4))
        val apiCacheProvider = DoubleCheck.provider<Any>(BindingFactory(apiModule, coreCacheProvider, 27))
        // The OkHttp client is built from eight inputs. The member's API key comes in through
        // apiClientProvider, so each request's key follows the current session.
        clientApiProvider = DoubleCheck.provider<Any>(ServiceProviders(clientModule, apiConfigProvider, apiSettingsProvider, apiClientProvider, apiCacheProvider, apiBindingProvider, apiServiceProvider, contextProvider, 2))
        // Not cached; it is read only inside the cached syncApiProvider below, so the string
        // resource is looked up once.
        val clientDataFactory = InstanceProvider { ServiceBaseUrl((contextProvider.get() as Context).getString(R.string.api_base_url)) }
        // Built on first get() from the resource base URL, the shared OkHttpClient and Moshi.
        syncApiProvider = DoubleCheck.provider<Any>(InstanceProvider { apiRetrofit(ApiBaseUrl((clientDataFactory.get() as ServiceBaseUrl).url), clientApiProvider.get() as OkHttpClient, clientProvider.get() as Moshi).create(ApiService::class.java) })
        dispatchersProvider = DoubleCheck.provider<Any>(ov.ServiceModule(dispatcherModule, 4))
        val syncServiceProvider = DoubleCheck.provider<Any>(app.injection.ServiceProviderFactory(syncModule, syncApiProvider, dispatchersProvider, 2))
        // Combines the ping data source with the sync service that runs over the API.
        syncRepositoryProvider = DoubleCheck.provider<Any>(UseCaseFactory(syncModule, syncSessionProvider, syncServiceProvider, 3))
        configProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(coreModule, coreConfigProvider, 20))
        // The TimeManager, built from the sync repository, the config and the application scope.
        syncManagerProvider = DoubleCheck.provider<Any>(ServiceFactory(syncModule, syncRepositoryProvider, configProvider, defaultBindingProvider, 6))
        playbackQueueProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(playbackModule, playbackSettingsProvider, playbackSettingsFactory, playbackStateFactory, playbackDataSourceProvider, offlineRepositoryProvider, syncManagerProvider, 3))
        // Always BuildType.RELEASE. The registry, profile, media and account bindings built on it
        // see a release build whatever build is installed.
        coreEventsProvider = DoubleCheck.provider<Any>(InstanceProvider { BuildType.RELEASE })
        registryProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(registryModule, coreEventsProvider, 8))
        val clientBindingFactory = InstanceProvider { apiBaseUrl(contextProvider.get() as Context) }
        // A second Retrofit instance, on apiBaseUrl(context), sharing the OkHttp client and Moshi
        // with syncApiProvider's.
        val clientDataSourceProvider = DoubleCheck.provider<Any>(InstanceProvider { apiRetrofit(clientBindingFactory.get() as ApiBaseUrl, clientApiProvider.get() as OkHttpClient, clientProvider.get() as Moshi) })
        // The object most API-backed repositories below are built on, cast to ApiService or
        // PerformanceApi where it is read directly.
        dataRepositoryProvider = DoubleCheck.provider<Any>(BindingFactory(clientModule, clientDataSourceProvider, 29))
        contentDataProvider = DoubleCheck.provider<Any>(SingletonProvider(contentModule, dataRepositoryProvider, 16))
        val contentContextProvider = DoubleCheck.provider<Any>(SingletonProvider(contentModule, contextProvider, 14))
        val contentCacheProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(contentModule, contentContextProvider, 9))
        val contentCacheSourceProvider = DoubleCheck.provider<Any>(SingletonProvider(contentModule, contentCacheProvider, 15))
        val contentSourceProvider = DoubleCheck.provider<Any>(LogFileDataSourceProvider(contentModule, contentDataProvider, contentCacheSourceProvider, 2))
        // The channel repository, read as ChannelFiltersManager and built from the registry,
        // session store, content sources, time manager and application scope.
        contentRepositoryProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(contentModule, registryProvider, sessionFactory, contentSourceProvider, syncManagerProvider, defaultBindingProvider, 1))
        // Read in the next lambda as a JsonAdapter of MemberSessionDto.
        val clientStatusFactory = BufferStatus(17, clientModule, clientProvider)
        userRemoteProvider = DoubleCheck.provider<Any>(InstanceProvider {
            @Suppress("UNCHECKED_CAST")
            val sessionAdapter = clientStatusFactory.get() as JsonAdapter<MemberSessionDto>
            // The member's session is stored as JSON in the session key-value store, using the
            // application scope.
            MemberSessionLocalDataSource(sessionFactory.get() as KeyValueStore, sessionAdapter, defaultBindingProvider.get() as EmptyContextProvider)
        })
        val userDataProvider = DoubleCheck.provider<Any>(SingletonProvider(userModule, dataRepositoryProvider, 20))
        // Combines the local session store, the remote data and the TimeManager.
        // memberRepository() reads its result as MemberSessionRepository.
        userRepositoryProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(userModule, userRemoteProvider, userDataProvider, syncManagerProvider, 2))
        val sessionBindingFactory = SingletonProvider(sessionFactory, 1)
        // Uncached over an uncached session binding, so each read goes through both factories.
        sessionIndexFactory = IndexedProvider(sessionModule, sessionBindingFactory, 22)
        // Reads the app flags from the session preferences. onboardingPreferencesProvider and
        // featureFlagsProvider return this cached object.
        mediaSessionProvider = DoubleCheck.provider<Any>(InstanceProvider { AppFlagsRepository(sessionIndexFactory.get() as AppPreferences) })
        userServiceProvider = DoubleCheck.provider<Any>(ServiceFactory(userModule, userRepositoryProvider, mediaSessionProvider, defaultBindingProvider, 3))
        val clientRequestFactory = BindingFactory(clientModule, clientProvider, 28)
        userRequestProvider = DoubleCheck.provider<Any>(BufferStatus(userModule, sessionFactory, clientRequestFactory, 14))
        val userDataBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(userModule, dataRepositoryProvider, 15))
        // Combines the user request store, the user data binding and the logger.
        userRequestRepositoryProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(userModule, userRequestProvider, userDataBindingProvider, dispatchersProvider, 1))
        accountProvider = DoubleCheck.provider<Any>(SwitchingModule(accountModule, 13))
        // Joins the user request repository with the account, time manager and application scope.
        // The user context manager takes it.
        catalogAccountProvider = DoubleCheck.provider<Any>(app.injection.ManagerProviderFactory(catalogModule, userRequestRepositoryProvider, accountProvider, syncManagerProvider, defaultBindingProvider, 0))
        // Uncached, so each get() asks Moshi for a PremiumPassDto adapter. Only the cached profile
        // store below reads it.
        clientHolderFactory = InstanceProvider { (clientProvider.get() as Moshi).adapter(PremiumPassDto::class.java) }
        val profileEventsProvider = DoubleCheck.provider<Any>(BindingFactory(profileModule, coreEventsProvider, 6))
        profileRemoteProvider = DoubleCheck.provider<Any>(app.model2.ServiceProvider(profileModule, sessionFactory, clientHolderFactory, profileEventsProvider, defaultBindingProvider, 2))
        val profileDataProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(profileModule, dataRepositoryProvider, 5))
        // Combines the profile's session-backed store with its remote source.
        val profileRepositoryProvider = DoubleCheck.provider<Any>(hf.JoinedFactory(profileModule, profileRemoteProvider, profileDataProvider, 4))
        profileServiceProvider = DoubleCheck.provider<Any>(app.channels.ProviderFactory(profileModule, coreNetworkFactory, profileRepositoryProvider, syncManagerProvider, defaultBindingProvider, 4))
        val userSyncProvider = DoubleCheck.provider<Any>(app.injection.CoreServiceProvider(userModule, syncManagerProvider, defaultBindingProvider, 1))
        userConfigProvider = DoubleCheck.provider<Any>(ServiceFactory(userModule, configProvider, dispatchersProvider, userSyncProvider, 4))
        val userStateProvider = DoubleCheck.provider<Any>(app.injection.ManagerProviderFactory(userModule, userServiceProvider, catalogAccountProvider, profileServiceProvider, dispatchersProvider, 1))
        // Built from seven inputs, including userStateProvider, which shares four of them.
        // Everything that reads the user context resolves to this one cached manager.
        userContextManagerProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(userModule, userServiceProvider, catalogAccountProvider, profileServiceProvider, userConfigProvider, userStateProvider, defaultBindingProvider, 1))
        // Read as AppFeatures by appFeaturesProvider and the radio tracks producer.
        coreStatusProvider = DoubleCheck.provider<Any>(SwitchingModule(coreModule, 18))
        val collectionContextProvider = DoubleCheck.provider<Any>(BindingFactory(collectionModule, contextProvider, 4))
        collectionStoreProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(collectionModule, collectionContextProvider, 2))
        collectionCacheProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(collectionModule, collectionStoreProvider, 1))
        collectionDataProvider = DoubleCheck.provider<Any>(BindingFactory(collectionModule, dataRepositoryProvider, 5))
        collectionStoreBindingProvider = DoubleCheck.provider<Any>(BindingFactory(collectionModule, collectionStoreProvider, 3))
        val collectionCachedDataProvider = DoubleCheck.provider<Any>(gi.DependencyFactory(collectionModule, dataRepositoryProvider, coreCacheProvider, 3))
        // The playlists repository combines the session preferences, the collection cache and
        // store, and the API data.
        collectionRepositoryProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(collectionModule, sessionIndexFactory, collectionCacheProvider, collectionDataProvider, collectionStoreBindingProvider, collectionCachedDataProvider, 6))
        val collectionServiceProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(collectionModule, collectionRepositoryProvider, dispatchersProvider, defaultBindingProvider, 6))
        // Built from ten inputs. It is cast to PlaylistsManager wherever it is read.
        collectionManagerProvider = DoubleCheck.provider<Any>(app.injection.PlaybackServicesFactory(collectionModule, coreStatusProvider, userContextManagerProvider, registryProvider, sessionFactory, collectionServiceProvider, collectionRepositoryProvider, syncManagerProvider, dispatchersProvider, defaultBindingProvider, 1))
        val downloadDataProvider = DoubleCheck.provider<Any>(UseCaseFactory(downloadModule, dataRepositoryProvider, coreCacheProvider, 5))
        downloadRepositoryProvider = DoubleCheck.provider<Any>(BindingFactory(downloadModule, downloadDataProvider, 15))
        playbackContentProvider = DoubleCheck.provider<Any>(ServiceFactory(playbackModule, contentRepositoryProvider, collectionManagerProvider, downloadRepositoryProvider, 8))
        val playbackSessionFactory = ac.SwitchingFactory(playbackModule, sessionStoreProvider, 25)
        // The content source gets its own new EmptyContextProvider rather than the application one
        // from defaultBindingProvider.
        val playbackSessionProvider = DoubleCheck.provider<Any>(InstanceProvider { PlaybackContentSourceImpl(playbackSessionFactory.get() as PlaybackContentRepository, Dispatchers.IO, EmptyContextProvider()) })
        // Combines the channel repository, user context manager, playback content and the session
        // content source.
        playbackRepositoryProvider = DoubleCheck.provider<Any>(app.channels.ProviderFactory(playbackModule, contentRepositoryProvider, userContextManagerProvider, playbackContentProvider, playbackSessionProvider, 3))
        playbackRemoteProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(playbackModule, sessionFactory, 23))
        // One PositionHolder, which the playback stream binding takes.
        playbackConfigProvider = DoubleCheck.provider<Any>(InstanceProvider { PositionHolder() })
        val playbackDataProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(playbackModule, dataRepositoryProvider, 28))
        // Read as ChannelPlaylistRepository by the radio tracks producer.
        playbackStreamProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(playbackModule, playbackRemoteProvider, playbackConfigProvider, playbackDataProvider, 4))
        val offlineContextProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(offlineModule, contextProvider, 18))
        offlineStoreProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(offlineModule, offlineContextProvider, 19))
        // The offline state is built on the offline store and the application scope.
        offlineStateProvider = DoubleCheck.provider<Any>(hf.JoinedFactory(offlineModule, offlineStoreProvider, defaultBindingProvider, 2))
        val playbackBindingProvider = DoubleCheck.provider<Any>(SwitchingModule(playbackModule, 11))
        // Read as PlaylistRepository by the radio tracks producer.
        playbackOfflineProvider = DoubleCheck.provider<Any>(app.repository.ServiceProvider(playbackModule, offlineStateProvider, playbackBindingProvider, 3))
        downloadDataBindingProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(downloadModule, dataRepositoryProvider, 13))
        val downloadConfigProvider = DoubleCheck.provider<Any>(ov.FeatureModule(downloadModule, 15))
        // Read as UpcomingEventsRepositoryImpl, here and in upcomingEventRepositoryProvider.
        downloadServiceProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(downloadModule, downloadDataBindingProvider, downloadConfigProvider, syncManagerProvider, 6))
        // Read as ScheduledEventNotifier by the radio producer and PlaybackComponents.
        downloadManagerProvider = DoubleCheck.provider<Any>(app.injection.ManagerProviderFactory(downloadModule, coreStatusProvider, playbackRepositoryProvider, downloadServiceProvider, syncManagerProvider, 3))
        offlineDataProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(offlineModule, dataRepositoryProvider, 20))
        // Uncached: each get() asks Moshi for a DownloadableTrackDto adapter.
        val offlineProxy = InstanceProvider { (clientProvider.get() as Moshi).adapter(DownloadableTrackDto::class.java) }
        offlineProxyFactory = IndexedProvider(offlineProxy, 13)
        offlineRepositoryFactory = SingletonProvider(offlineModule, offlineRepositoryProvider, 21)
        offlineSessionProvider = DoubleCheck.provider<Any>(SingletonProvider(offlineModule, sessionFactory, 22))
        storageProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(storageModule, contextProvider, 17))
        storageSettingsProvider = DoubleCheck.provider<Any>(BindingFactory(storageModule, contextProvider, 19))
        val storageManagerProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(storageModule, contextProvider, storageProvider, storageSettingsProvider, 7))
        // The offline downloads binding is built from nine inputs, including the JSON adapter, the
        // offline store, the download manager and the storage manager.
        offlineDownloadsProvider = DoubleCheck.provider<Any>(app.injection.ProviderFactory(offlineModule, contextProvider, offlineProxyFactory, offlineStoreProvider, offlineRepositoryFactory, offlineSessionProvider, storageManagerProvider, configProvider, defaultBindingProvider, 0))
        val offlineDownloadsBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(offlineModule, offlineDownloadsProvider, 23))
        offlineLibraryProvider = DoubleCheck.provider<Any>(ServiceFactory(offlineModule, offlineStateProvider, offlineDataProvider, offlineDownloadsBindingProvider, 5))
        val clientConfigFactory = app.common.ConfigFactory(16, clientModule, clientProvider, false)
        offlineRemoteProvider = DoubleCheck.provider<Any>(InstanceProvider {
            // The offline mode config is stored in the session key-value store, next to the
            // server-time data.
            val keyValueStore = sessionFactory.get() as KeyValueStore
            @Suppress("UNCHECKED_CAST")
            val adapter = clientConfigFactory.get() as JsonAdapter<OfflineModeConfigDto?>
            // The config is fetched again a day after the last sync.
            val freshness = FreshServerTimeCache(Duration.standardDays(1), keyValueStore, "offlineModeConfigUpdateTimestamp", defaultBindingProvider.get() as EmptyContextProvider)
            // The JSON adapter reads and writes the config. The freshness cache decides when it is
            // due again.
            LocalOfflineModeConfigDataSourceImpl(keyValueStore, adapter, freshness)
        })
        val offlineDataBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(offlineModule, dataRepositoryProvider, 25))
        // Read as ConfigRepositoryImpl by preferencesProvider. It combines the config store with
        // the remote data and the TimeManager.
        offlineSyncProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(offlineModule, offlineSessionProvider, offlineRemoteProvider, offlineDataBindingProvider, syncManagerProvider, defaultBindingProvider, 4))
        // Read as AppSettingsRepository by appSettingsProvider and userSettingsRepositoryProvider.
        mediaIndexProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, sessionIndexFactory, 6))
        offlineMediaProvider = DoubleCheck.provider<Any>(SingletonProvider(offlineModule, mediaIndexProvider, 24))
        val coreServiceProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(coreModule, apiServiceProvider, 21))
        // The connectivity mode manager is built from ten inputs. Building it does not start it;
        // prepareServices() does.
        libraryManagerProvider = DoubleCheck.provider<Any>(app.injection.PlaybackServicesFactory(coreModule, offlineSyncProvider, offlineMediaProvider, mediaSessionProvider, coreCacheProvider, configProvider, userContextManagerProvider, syncManagerProvider, coreServiceProvider, defaultBindingProvider, 2))
        offlineLibraryStateProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(offlineModule, offlineLibraryProvider, configProvider, defaultBindingProvider, 2))
        // Built from nine inputs. It is read as OfflineContentManager by the offline screens, the
        // radio producer and createDownloader().
        offlineContentManagerProvider = DoubleCheck.provider<Any>(app.injection.ProviderFactory(offlineModule, offlineLibraryProvider, offlineSyncProvider, libraryManagerProvider, offlineLibraryStateProvider, mediaSessionProvider, configProvider, userContextManagerProvider, defaultBindingProvider, 1))
        mediaDataProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, dataRepositoryProvider, 11))
        val mediaRemoteProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, sessionFactory, 7))
        // Read as PreferredQualitySettingsRepo by the radio tracks producer.
        mediaRepositoryProvider = DoubleCheck.provider<Any>(app.injection.CoreServiceProvider(mediaModule, mediaDataProvider, mediaRemoteProvider, 3))
        // The radio's tracks producer takes ten inputs. All ten must already be
        // assigned, including offlineContentManagerProvider and libraryManagerProvider.
        playbackSourcesProvider = DoubleCheck.provider<Any>(InstanceProvider {
            // Each cast throws ClassCastException if the matching binding produces another type.
            // Keep the casts in step with the factories above.
            RadioTracksProducer(
                coreStatusProvider.get() as AppFeatures, playbackStreamProvider.get() as ChannelPlaylistRepository,
                downloadServiceProvider.get() as UpcomingEventsRepositoryImpl, downloadManagerProvider.get() as ScheduledEventNotifier,
                offlineContentManagerProvider.get() as OfflineContentManager, playbackOfflineProvider.get() as PlaylistRepository,
                libraryManagerProvider.get() as AppConnectivityModeManager, syncManagerProvider.get() as TimeManager,
                mediaRepositoryProvider.get() as PreferredQualitySettingsRepo, dispatchersProvider.get() as CrashlyticsLogger
            )
        })
        playbackResolverProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(playbackModule, playbackStreamProvider, offlineContentManagerProvider, playbackOfflineProvider, libraryManagerProvider, mediaRepositoryProvider, dispatchersProvider, 4))
        val playbackMediaProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(playbackModule, libraryManagerProvider, mediaRepositoryProvider, dispatchersProvider, 4))
        val playbackPlayerProvider = DoubleCheck.provider<Any>(app.injection.ProviderFactory(playbackModule, playbackRepositoryProvider, playbackStreamProvider, playbackOfflineProvider, downloadServiceProvider, playbackSourcesProvider, playbackResolverProvider, playbackMediaProvider, libraryManagerProvider, 2))
        // The central PlaybackManager, built from ten providers covering the queue, player,
        // content, user, connectivity, offline, quality and time bindings.
        playbackManagerProvider = DoubleCheck.provider<Any>(app.injection.PlaybackServicesFactory(playbackModule, playbackQueueProvider, playbackPlayerProvider, playbackRepositoryProvider, playbackContentProvider, userContextManagerProvider, libraryManagerProvider, offlineContentManagerProvider, mediaRepositoryProvider, syncManagerProvider, 0))
        // An uncached wrapper that most playback-side bindings read instead of
        // playbackManagerProvider itself.
        playbackManagerFactory = SingletonProvider(playbackModule, playbackManagerProvider, 29)
        // Read as PlaybackInfoCache by trackPlayerInfoStreamProvider.
        playbackControllerProvider = DoubleCheck.provider<Any>(IndexedProvider(playbackModule, playbackManagerFactory, 2))
        playbackUserProvider = DoubleCheck.provider<Any>(ServiceFactory(playbackModule, playbackManagerFactory, playbackControllerProvider, userContextManagerProvider, 7))
        // The followed channels are matched with the channel cache.
        contentBindingProvider = DoubleCheck.provider<Any>(contentCacheProvider)
        val contentDataBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(contentModule, dataRepositoryProvider, 10))
        // Uncached. It is only read through contentJoinedProvider's cache, so the use case is
        // built once.
        val contentJoinedFactory = InstanceProvider { GetFollowedChannelsUseCase(contentDataBindingProvider.get() as ApiServiceHolder, userContextManagerProvider.get() as UserContextManager, contentBindingProvider.get() as ChannelRepository) }
        val contentJoinedProvider = DoubleCheck.provider<Any>(app.channels.ModuleBinding(27, contentModule, contentJoinedFactory))
        // Read as FollowedChannelsManager by stateInteractor().
        contentStoreProvider = DoubleCheck.provider<Any>(ServiceFactory(contentModule, contentRepositoryProvider, contentJoinedProvider, userContextManagerProvider, 2))
        featureProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(featureModule, contextProvider, 16))
        mediaContextProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, contextProvider, 11))
        playbackStateBindingFactory = SingletonProvider(playbackModule, playbackManagerProvider, 28)
        val messagingContextFactory = SingletonProvider(messagingModule, contextProvider, 26)
        // An uncached adapter over the context binding. The reporting manager below reads
        // messagingContextFactory directly, not this.
        val messagingIndexFactory = IndexedProvider(messagingModule, messagingContextFactory, 1)
        val messagingDataFactory = ac.SwitchingFactory(messagingModule, dataRepositoryProvider, 21)
        // The reporting manager keeps the events in the performance events database and sends them
        // through the API.
        val messagingComposedFactory = InstanceProvider { PerformanceReportingManager((messagingContextFactory.get() as PerformanceEventsDatabase).performanceEventDao, dataRepositoryProvider.get() as PerformanceApi, defaultBindingProvider.get() as EmptyContextProvider) }
        // The reporting manager is cached here. playbackMessagingProvider and
        // statsRepositoryProvider share it.
        messagingProvider = DoubleCheck.provider<Any>(messagingComposedFactory)
        // Read as PerformanceMonitor by PlaybackComponents.
        playbackMessagingProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(playbackModule, playbackStateBindingFactory, userContextManagerProvider, syncManagerProvider, messagingProvider, coreSettingsProvider, 5))
        dispatcherContextProvider = DoubleCheck.provider<Any>(SingletonProvider(dispatcherModule, contextProvider, 8))
        // Read as PlaySessionTracker by PlaybackComponents and returned raw by
        // sessionTrackerProvider.
        dispatcherPlaybackProvider = DoubleCheck.provider<Any>(ServiceFactory(dispatcherModule, dispatcherContextProvider, playbackManagerFactory, contentRepositoryProvider, 1))
        historyProvider = DoubleCheck.provider<Any>(CompositeFactory(historyModule, configProvider, defaultBindingProvider, 3))
        // Read as PlaylistPlaybackWatcher by PlaybackComponents.
        playbackHistoryProvider = DoubleCheck.provider<Any>(hf.JoinedFactory(playbackModule, playbackManagerFactory, historyProvider, 3))
        playbackEventsFactory = ac.SwitchingFactory(playbackModule, playbackManagerProvider, 26)
        playbackProgressFactory = ac.SwitchingFactory(playbackModule, playbackManagerProvider, 27)
        queueProvider = DoubleCheck.provider<Any>(ov.ServiceModule(queueModule, 11))
        val queueDataProvider = DoubleCheck.provider<Any>(zm.ContextBindingFactory(queueModule, dataRepositoryProvider))
        val queueRepositoryProvider = DoubleCheck.provider<Any>(CompositeFactory(queueModule, queueProvider, queueDataProvider, 4))
        // Read as DraleLixManager by draleLixManagerProvider and voteRepositoryProvider.
        queueManagerProvider = DoubleCheck.provider<Any>(BindingFactory(queueModule, queueRepositoryProvider, 2))
        val storageContextProvider = DoubleCheck.provider<Any>(BindingFactory(storageModule, contextProvider, 20))
        storageSpaceProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(storageModule, storageContextProvider, storageProvider, 6))
        // Read as FavoritesPlaylistManager by PlaybackComponents and favoritesManager.
        collectionPlaybackProvider = DoubleCheck.provider<Any>(app.injection.ProviderFactory(collectionModule, coreStatusProvider, userContextManagerProvider, playbackManagerFactory, playbackEventsFactory, playbackProgressFactory, queueManagerProvider, collectionRepositoryProvider, storageSpaceProvider, 3))
        val userFeatureFactory = ov.FeatureModule(userModule, 8)
        val dataDispatchFactory = CompositeFactory(dataRepositoryProvider, dispatchersProvider, 0)
        val userDispatchFactory = dataDispatchFactory
        // Neither listen history repository is cached, but the cached syncer below reads each of
        // them once. Each is built from its own local and remote factories.
        val userFeatureHolder = InstanceProvider { ListenHistoryRepository(userFeatureFactory.get() as ListenHistoryLocalDataSource, userDispatchFactory.get() as ListenHistoryRemoteDataSource) }
        val userDataFactory = ow.DataModule(userModule, 8)
        val dataDependencyFactory = gi.DependencyFactory(dataRepositoryProvider, dispatchersProvider)
        val userDependencyFactory = dataDependencyFactory
        val userDataHolder = InstanceProvider { ListenHistoryRepository(userDataFactory.get() as ListenHistoryLocalDataSource, userDependencyFactory.get() as ListenHistoryRemoteDataSource) }
        // The syncer runs in a new scope from CoroutineScopes.newScope(), not in the application
        // scope.
        userPlaybackProvider = DoubleCheck.provider<Any>(InstanceProvider { ListenHistorySyncer(userFeatureHolder.get() as ListenHistoryRepository, userDataHolder.get() as ListenHistoryRepository, libraryManagerProvider.get() as AppConnectivityModeManager, playbackManagerFactory.get() as PlaybackInfoProducer, playbackStateBindingFactory.get() as PerformanceDataProducer, CoroutineScopes.newScope()) })
        // Read as OfflineTrackPlayedWatcher by PlaybackComponents.
        playbackSyncProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(playbackModule, playbackStateBindingFactory, syncManagerProvider, playbackOfflineProvider, 5))
        mediaDataBindingProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, dataRepositoryProvider, 13))
        val mediaIndexBindingProvider = DoubleCheck.provider<Any>(IndexedProvider(mediaModule, 4))
        mediaEventsProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(mediaModule, coreEventsProvider, mediaDataBindingProvider, mediaIndexBindingProvider, 7))
        notificationFactory = ServiceFactory(notificationModule, dataRepositoryProvider, dispatchersProvider, clientProvider, 10)
        playbackManagerBindingFactory = BindingFactory(playbackModule, playbackManagerProvider, 1)
        historyBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(historyModule, historyProvider, 16))
        // Read as ParallelStreamingDetector, here and through parallelStreamingRepositoryProvider.
        notificationProvider = DoubleCheck.provider<Any>(app.injection.ProviderFactory(notificationModule, userContextManagerProvider, libraryManagerProvider, playbackManagerFactory, mediaEventsProvider, notificationFactory, playbackManagerBindingFactory, historyProvider, historyBindingProvider, 4))
        val playbackListenerFactory = SingletonProvider(playbackModule, playbackManagerProvider, 27)
        // The cast player takes two PlaybackManager reads, from two different uncached factories
        // over playbackManagerProvider.
        playbackLifecycleProvider = DoubleCheck.provider<Any>(InstanceProvider { CastRemotePlayer(contextProvider.get() as Context, playbackManagerFactory.get() as PlaybackManager, playbackListenerFactory.get() as PlaybackManager, userContextManagerProvider.get() as UserContextManager, libraryManagerProvider.get() as AppConnectivityModeManager, dispatcherContextProvider.get() as CleverTapLogger) })
        playbackFeaturesProvider = DoubleCheck.provider<Any>(InstanceProvider {
            // Bundles eleven playback collaborators, each cast from its cached provider. The
            // bundle is built on first get() and kept.
            PlaybackComponents(
                performanceMonitor = playbackMessagingProvider.get() as PerformanceMonitor,
                playSessionTracker = dispatcherPlaybackProvider.get() as PlaySessionTracker,
                playlistPlaybackWatcher = playbackHistoryProvider.get() as PlaylistPlaybackWatcher,
                favoritesPlaylistManager = collectionPlaybackProvider.get() as FavoritesPlaylistManager,
                listenHistoryManager = userPlaybackProvider.get() as ListenHistorySyncer,
                offlineTrackPlayedWatcher = playbackSyncProvider.get() as OfflineTrackPlayedWatcher,
                scheduledEventNotifier = downloadManagerProvider.get() as ScheduledEventNotifier,
                parallelStreamingDetector = notificationProvider.get() as ParallelStreamingDetector,
                performanceReportingManager = messagingProvider.get() as PerformanceReportingManager,
                duplicatedRemotePlayer = playbackLifecycleProvider.get() as CastRemotePlayer,
                playbackManager = playbackManagerProvider.get() as PlaybackManager
            )
        })
        val offlinePlaybackProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(offlineModule, offlineLibraryProvider, playbackManagerFactory, 3))
        offlineManagerProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(offlineModule, libraryManagerProvider, offlineLibraryProvider, offlineSyncProvider, offlineLibraryStateProvider, offlinePlaybackProvider, defaultBindingProvider, 2))
        // Combines the offline content manager with the offline manager.
        offlineControllerProvider = DoubleCheck.provider<Any>(app.injection.CoreServiceProvider(offlineModule, offlineContentManagerProvider, offlineManagerProvider, 2))
        collectionStateProvider = DoubleCheck.provider<Any>(app.injection.ManagerProviderFactory(collectionModule, coreStatusProvider, collectionManagerProvider, collectionRepositoryProvider, userContextManagerProvider, 2))
        downloadDataSourceProvider = DoubleCheck.provider<Any>(BindingFactory(downloadModule, dataRepositoryProvider, 14))
        val downloadIndexProvider = DoubleCheck.provider<Any>(IndexedProvider(downloadModule, 5))
        val downloadRepositoryBindingProvider = DoubleCheck.provider<Any>(app.injection.ServiceProviderFactory(downloadModule, downloadDataSourceProvider, downloadIndexProvider, 4))
        downloadUserProvider = DoubleCheck.provider<Any>(gi.DependencyFactory(downloadModule, downloadRepositoryBindingProvider, userContextManagerProvider, 4))
        // The routing binding combines the playback user, queue, followed channels, playlist sync
        // and download user bindings.
        routingProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(routingModule, playbackUserProvider, queueManagerProvider, contentStoreProvider, collectionStateProvider, downloadUserProvider, defaultBindingProvider, 0))
        overviewProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(overviewModule, userContextManagerProvider, routingProvider, mediaSessionProvider, 3))
        entryFactory = app.channels.ModuleBinding(entryModule, 26)
        val entrySessionProvider = DoubleCheck.provider<Any>(SingletonProvider(entryModule, sessionFactory, 9))
        val entryRepositoryProvider = DoubleCheck.provider<Any>(app.channels.ProviderFactory(entryModule, entryFactory, entrySessionProvider, syncManagerProvider, libraryManagerProvider, 1))
        // Read as ReadinessCoordinator by wakeLockProvider, which takes its appFeedbackManager.
        entryProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(entryModule, entryRepositoryProvider, routingProvider, defaultBindingProvider, 0))
        val sessionRemoteFactory = SingletonProvider(sessionFactory, 7)
        detailRemoteProvider = DoubleCheck.provider<Any>(sessionRemoteFactory)
        detailProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(detailModule, configProvider, userContextManagerProvider, detailRemoteProvider, mediaContextProvider, historyProvider, 2))
        dispatcherDataProvider = DoubleCheck.provider<Any>(ow.DataModule(dispatcherModule, 4))
        dispatcherSettingsProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(dispatcherModule, contextProvider, 4))
        dispatcherBindingProvider = DoubleCheck.provider<Any>(SwitchingModule(dispatcherModule, 5))
        // The analytics hub takes five loggers, the user context manager and the application
        // scope.
        cacheFilesProvider = DoubleCheck.provider<Any>(InstanceProvider { AnalyticsHub(dispatcherDataProvider.get() as EventLogger, dispatchersProvider.get() as CrashlyticsLogger, dispatcherSettingsProvider.get() as AppsFlyerLogger, dispatcherBindingProvider.get() as FirebaseAnalyticsHolder, dispatcherContextProvider.get() as CleverTapLogger, userContextManagerProvider.get() as UserContextManager, defaultBindingProvider.get() as EmptyContextProvider) })
        val playbackDataFactory = ow.DataModule(playbackModule, 10)
        val dataBindingFactory = ac.SwitchingFactory(dataRepositoryProvider, 2)
        val playbackDataBindingFactory = dataBindingFactory
        // Read as the track skipping repository by playbackDownloadsProvider.
        val playbackHolderProvider = DoubleCheck.provider<Any>(InstanceProvider { TrackSkippingRepositoryImpl(playbackDataFactory.get() as LocalTrackSkippingDataSource, playbackDataBindingFactory.get() as RemoteTrackSkippingDataSource) })
        // Read as TrackSkippingManager by the external-controls skip use case.
        playbackDownloadsProvider = DoubleCheck.provider<Any>(app.injection.ManagerProvider(playbackModule, playbackHolderProvider, downloadServiceProvider, syncManagerProvider, dispatchersProvider, defaultBindingProvider, libraryManagerProvider, 5))
        val userSessionBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(userModule, userSessionProvider, 18))
        userAccountProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProviderFactory(userModule, userSessionBindingProvider, userServiceProvider, defaultBindingProvider, 1))
        catalogProvider = DoubleCheck.provider<Any>(SwitchingModule(catalogModule, 6))
        val catalogBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(catalogModule, catalogProvider, 10))
        val catalogClientProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(catalogModule, clientProvider, catalogBindingProvider, 1))
        // Read as the Play Billing BillingClient by billingConnectionProvider.
        catalogSourceProvider = DoubleCheck.provider<Any>(LogFileDataSourceProvider(catalogModule, contextProvider, catalogClientProvider, 1))
        catalogRepositoryProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(catalogModule, catalogSourceProvider, dispatchersProvider, clientProvider, 0))
        accountSettingsProvider = DoubleCheck.provider<Any>(SimpleFactory(accountModule, 1))
        val accountDataProvider = DoubleCheck.provider<Any>(app.repository.ServiceProvider(accountModule, dataRepositoryProvider, dispatchersProvider, 4))
        val accountRepositoryProvider = DoubleCheck.provider<Any>(UseCaseFactory(accountModule, accountSettingsProvider, accountDataProvider, 4))
        // Read as ProductsManager by productsManagerProvider.
        catalogAccountRepositoryProvider = DoubleCheck.provider<Any>(hf.JoinedFactory(catalogModule, accountRepositoryProvider, coreNetworkFactory, 1))
        catalogServiceProvider = DoubleCheck.provider<Any>(app.repository.ServiceProvider(catalogModule, catalogRepositoryProvider, catalogAccountRepositoryProvider, 1))
        userContextReaderFactory = zm.ContextBindingFactory(userContextManagerProvider)
        catalogSourceBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(catalogModule, catalogSourceProvider, 7))
        sessionStoreFactory = SingletonProvider(sessionStoreProvider, 0)
        catalogFeatureProvider = DoubleCheck.provider<Any>(ov.FeatureModule(catalogModule, 6))
        catalogClientBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(catalogModule, clientProvider, 12))
        mediaCatalogDataProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, dataRepositoryProvider, 12))
        val mediaServiceProvider = DoubleCheck.provider<Any>(ov.ServiceModule(mediaModule, 14))
        val mediaCatalogRepositoryProvider = DoubleCheck.provider<Any>(CompositeFactory(mediaModule, mediaCatalogDataProvider, mediaServiceProvider, 5))
        mediaCatalogProvider = DoubleCheck.provider<Any>(ServiceFactory(mediaModule, userContextManagerProvider, mediaCatalogRepositoryProvider, mediaRepositoryProvider, 9))
        // The transaction processor is built from thirteen providers, covering the user context,
        // the billing client, the pending purchase store, the API, the loggers and the purchase
        // state bus.
        catalogManagerProvider = DoubleCheck.provider<Any>(app.injection.GoogleTransactionProcessorFactory(catalogModule, userContextReaderFactory, catalogAccountRepositoryProvider, catalogSourceBindingProvider, sessionStoreFactory, dataRepositoryProvider, dispatcherSettingsProvider, dispatchersProvider, dispatcherDataProvider, catalogFeatureProvider, catalogClientBindingProvider, mediaCatalogProvider, defaultBindingProvider))
        accountCatalogProvider = DoubleCheck.provider<Any>(LogFileDataSourceProvider(accountModule, catalogAccountRepositoryProvider, catalogServiceProvider, 4))
        accountConfigProvider = DoubleCheck.provider<Any>(SimpleFactory(accountModule, 0))
        accountEventsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(accountModule, coreEventsProvider, 3))
        val accountIndexProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(accountModule, sessionIndexFactory, 4))
        val accountStateProvider = DoubleCheck.provider<Any>(app.injection.ServiceProviderFactory(accountModule, accountEventsProvider, accountIndexProvider, 3))
        accountManagerProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(accountModule, userContextManagerProvider, libraryManagerProvider, accountCatalogProvider, accountConfigProvider, accountStateProvider, 7))
        mediaQueueProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, mediaIndexProvider, 8))
        mediaDownloadsProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(mediaModule, playbackDownloadsProvider, mediaQueueProvider, 5))
        // Has to run first: it sets the factories and coreContextFactory that the two calls after
        // it read.
        initializeStartupBindings(startupModule, registryModule, screenModule, lookupModule, userModule, playbackModule, coreModule, storageModule)
        // Has to run before initializeRemainingBindings, which reads playbackControllerProvider's
        // adapter chain alongside this helper's results.
        initializeGraphBindings(supportModule, userModule, detailModule, offlineModule, playbackModule, queueModule, statusModule, mediaModule, coreModule)
        initializeRemainingBindings(supportModule, catalogModule, contentModule, userModule, settingsModule, mediaModule, downloadModule, deviceModule, coreModule, clientModule, apiModule)
        // These last bindings are assigned after the helpers, and none of the helpers reads them.
        catalogStateProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(catalogModule, catalogProvider, 6))
        accountIndexBindingProvider = DoubleCheck.provider<Any>(IndexedProvider(accountModule, 3))
        contentRecordsProvider = DoubleCheck.provider<Any>(SingletonProvider(contentModule, dataRepositoryProvider, 17))
        collectionRecordsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(collectionModule, dataRepositoryProvider, 0))
        mediaSettingsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, contextProvider, 10))
        deviceProvider = DoubleCheck.provider<Any>(ow.DataModule(deviceModule, 15))
        val coreDeviceFactory = BindingFactory(coreModule, contextProvider, 21)
        // Built from the core module's GoogleSignInConfig binding.
        deviceSettingsProvider = DoubleCheck.provider<Any>(InstanceProvider { GoogleSignInHelper(coreDeviceFactory.get() as GoogleSignInConfig) })
        mediaIndexStateProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, mediaIndexProvider, 10))
    }

    /** The parallel-streaming detector, under the name the parallel-streaming dialog reads it by. */
    val parallelStreamingRepositoryProvider: dagger.internal.Provider<ParallelStreamingDetector>
        get() = dagger.internal.Provider { notificationProvider.get() as ParallelStreamingDetector }

    // The shared AnalyticsHub from cacheFilesProvider.
    fun analyticsService(): AnalyticsHub = cacheFilesProvider.get() as AnalyticsHub

    fun cleverTapLogger(): CleverTapLogger = dispatcherContextProvider.get() as CleverTapLogger

    fun authenticationService(): UserContextManager = userContextManagerProvider.get() as UserContextManager

    fun logger(): CrashlyticsLogger = dispatchersProvider.get() as CrashlyticsLogger

    // The bus is built on first use in initializeGraphBindings' cached provider. This function
    // only reads and checks it.
    fun eventBus(): app.resolve.EventBus {
        val bus = eventBusProvider.get() as app.resolve.EventBus
        // Rejects a null instance coming from the binding.
        Preconditions.checkNotNullFromProvides(bus)
        return bus
    }

    // Each call builds a new interactor over the shared filters manager and logger.
    fun sourceInteractor(): pl.SourceInteractor {
        return pl.SourceInteractor(contentRepositoryProvider.get() as app.filters.ChannelFiltersManager, dispatchersProvider.get() as analytics.CrashlyticsLogger)
    }

    // Each call builds a new interactor over contentStoreProvider's FollowedChannelsManager.
    fun stateInteractor(): pl.StateInteractor {
        return pl.StateInteractor(contentStoreProvider.get() as member.FollowedChannelsManager, dispatchersProvider.get() as analytics.CrashlyticsLogger)
    }

    // Builds the startup, lookup, screen, registry and storage bindings, plus the uncached
    // factories over user context, playback and content that initializeGraphBindings needs. init
    // calls it once, after every val it reads (such as collectionStateProvider and
    // playbackManagerBindingFactory) is assigned. A second call would replace each field with a
    // new provider and a new, empty cache.
    fun initializeStartupBindings(
        startupModule: ov.ServiceModule,
        registryModule: ov.ServiceModule,
        screenModule: ow.DataModule,
        lookupModule: ov.FeatureModule,
        userModule: ow.DataModule,
        playbackModule: PlaybackModule,
        coreModule: app.storage2.CoreModule,
        storageModule: SwitchingModule
    ) {
        startupProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(startupModule, contextProvider, 5))
        // dataRepositoryProvider is wrapped three times here: an uncached factory, a cache of it,
        // then another uncached factory that feeds the lookup binding.
        val dataScopedFactory = ScopedBindingFactory(dataRepositoryProvider, 28)
        val lookupDataProvider = DoubleCheck.provider<Any>(dataScopedFactory)
        val lookupDataFactory = ac.SwitchingFactory(lookupDataProvider, 1)
        val lookupProvider = DoubleCheck.provider<Any>(app.channels.ModuleBinding(29, lookupModule, lookupDataFactory))
        lookupStartupProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(lookupProvider, startupProvider))
        // Combines the playback manager binding with the build type binding.
        playbackEventsProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(playbackModule, playbackManagerBindingFactory, coreEventsProvider, 4))
        storageSettingsBindingProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(storageModule, storageSettingsProvider, 18))
        // The image priming scheduler's provider on the next line is cached, so it reads this
        // factory once, as WorkManager.
        coreContextFactory = ScopedBindingFactory(coreModule, contextProvider, 23)
        val storageContextBindingProvider = DoubleCheck.provider<Any>(InstanceProvider { ImagePrimingScheduler(coreContextFactory.get() as WorkManager) })
        screenStorageProvider = DoubleCheck.provider<Any>(CompositeFactory(screenModule, storageContextBindingProvider, defaultBindingProvider, 2))
        screenSessionProvider = DoubleCheck.provider<Any>(app.injection.ServiceProviderFactory(screenModule, sessionFactory, sessionIndexFactory, 1))
        val screenContextProvider = DoubleCheck.provider<Any>(UseCaseFactory(screenModule, contextProvider, dispatchersProvider, 1))
        screenIndexProvider = DoubleCheck.provider<Any>(gi.DependencyFactory(screenModule, sessionIndexFactory, screenContextProvider, 1))
        storageFeatureProvider = DoubleCheck.provider<Any>(ov.FeatureModule(storageModule, 17))
        // Builds screenProvider from the four screen bindings just above plus the feature flags,
        // so those have to come first.
        screenProvider = DoubleCheck.provider<Any>(app.injection.RepositoryProvider(screenModule, coreStatusProvider, screenStorageProvider, screenSessionProvider, screenIndexProvider, storageFeatureProvider, 0))
        val registrySyncProvider = DoubleCheck.provider<Any>(app.injection.CoreServiceProvider(registryModule, syncManagerProvider, defaultBindingProvider, 0))
        val registryConfigProvider = DoubleCheck.provider<Any>(app.model2.ServiceProvider(registryModule, coreStatusProvider, configProvider, dispatchersProvider, registrySyncProvider, 1))
        // Reads collectionStateProvider and screenProvider, so it must follow both.
        registryContentProvider = DoubleCheck.provider<Any>(ServiceProviders(registryModule, coreStatusProvider, contentRepositoryProvider, collectionManagerProvider, collectionStateProvider, screenProvider, registryConfigProvider, syncManagerProvider, 1))
        userContextBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(userModule, userContextManagerProvider, 13))
        // Uncached over the user context manager. graphProvider takes it.
        userContextFactory = ScopedBindingFactory(userContextManagerProvider, 29)
        playbackManagerSourceFactory = ac.SwitchingFactory(playbackManagerBindingFactory, 3)
        // Uncached over playbackManagerFactory, and passed both to controllerBindingsFactory and
        // to graphProvider.
        playbackControllerFactory = SingletonProvider(playbackManagerFactory, 4)
        contentDispatchFactory = CompositeFactory(contentRepositoryProvider, dispatchersProvider, 1)
        contentStoreFactory = UseCaseFactory(contentStoreProvider, dispatchersProvider)
    }

    // Builds the media session graph and the event bus, event logger, status, queue, detail and
    // media index bindings. It reads the factories initializeStartupBindings sets, together with
    // libraryManagerProvider, mediaQueueProvider, mediaDownloadsProvider and
    // playbackDownloadsProvider from init, so it has to run after the startup helper.
    fun initializeGraphBindings(
        supportModule: SwitchingModule,
        userModule: ow.DataModule,
        detailModule: ov.FeatureModule,
        offlineModule: OfflineModule,
        playbackModule: PlaybackModule,
        queueModule: ov.FeatureModule,
        statusModule: ow.DataModule,
        mediaModule: ov.FeatureModule,
        coreModule: app.storage2.CoreModule
    ) {
        // Combines the playback controller, the content dispatch, the content store and the
        // connectivity mode manager for the media session.
        controllerBindingsFactory = app.channels.ProviderFactory(playbackControllerFactory, contentDispatchFactory, contentStoreFactory, libraryManagerProvider)
        val coreIndexProvider = DoubleCheck.provider<Any>(IndexedProvider(coreModule, 11))
        contentIndexFactory = ServiceFactory(contentDispatchFactory, coreIndexProvider, playbackManagerSourceFactory)
        // Combines the media queue, the media downloads and the track skipping bindings.
        mediaPlaybackProvider = DoubleCheck.provider<Any>(app.injection.DataSourceProviderFactory(mediaModule, mediaQueueProvider, mediaDownloadsProvider, playbackDownloadsProvider, 5))
        mediaPlaybackFactory = tb.ProviderAdapter(mediaPlaybackProvider, 2)
        playbackDownloadsFactory = SingletonProvider(playbackDownloadsProvider, 3)
        userServiceBindingProvider = DoubleCheck.provider<Any>(ov.ServiceModule(userModule, 8))
        val userRecordsProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(userModule, dataRepositoryProvider, 14))
        userRecordsServiceProvider = DoubleCheck.provider<Any>(app.consent.ServiceFactory(userModule, userServiceBindingProvider, userRecordsProvider, 2))
        val userPlaybackServices = ServiceProviders(userRecordsServiceProvider, playbackControllerProvider, playbackManagerFactory, playbackDownloadsProvider, playbackManagerSourceFactory, dispatchersProvider, libraryManagerProvider)
        val playbackDownloadsBindingFactory = SingletonProvider(playbackDownloadsProvider, 5)
        // Uncached, and passed only to graphProvider.
        // A provider of the skip use case that the media session asks when a skip is pressed in external controls.
        val playbackSwitchingFactory = InstanceProvider { dagger.internal.Provider { TrySkipInExternalControlsUseCase(mediaPlaybackFactory.get() as ExternalMediaControlStateUseCase, playbackDownloadsProvider.get() as TrackSkippingManager, playbackManagerProvider.get() as PlaybackManager) } }
        // The media session mixin gets the skip use case as a provider of providers. Each get() on
        // the outer one hands over a provider that builds a new TrySkipInExternalControlsUseCase.
        graphProvider = DoubleCheck.provider<Any>(app.mediasession.MediaSessionMixinFactory(playbackModule, contextProvider, userContextFactory, playbackManagerSourceFactory, controllerBindingsFactory, playbackControllerFactory, contentIndexFactory, mediaPlaybackFactory, playbackSwitchingFactory))
        contextSingletonProvider = DoubleCheck.provider<Any>(SingletonProvider(contextProvider, 2))
        offlineDownloadsStateProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(offlineModule, offlineDownloadsProvider, 17))
        eventBusProvider = DoubleCheck.provider<Any>(ow.DataModule(queueModule, 11))
        statusProvider = DoubleCheck.provider<Any>(SwitchingModule(statusModule, 14))
        queueSettingsProvider = DoubleCheck.provider<Any>(ov.FeatureModule(queueModule, 12))
        detailDataProvider = DoubleCheck.provider<Any>(gi.DependencyFactory(detailModule, dataRepositoryProvider, dispatchersProvider, 2))
        // Built from the support module alone.
        supportFeatureProvider = DoubleCheck.provider<Any>(ov.FeatureModule(supportModule, 27))
        // The event logger that the main screen's and the share chooser's EventLoggerUseCase log through.
        eventLoggerProvider = DoubleCheck.provider<Any>(InstanceProvider { EventLogger() })
        detailIndexProvider = DoubleCheck.provider<Any>(IndexedProvider(detailModule, 0))
        queueBindingProvider = DoubleCheck.provider<Any>(SwitchingModule(queueModule, 12))
        val mediaIndexSourceProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, mediaIndexProvider, 9))
        // Two layers over mediaIndexProvider. playerStateRepositoryProvider casts the result to
        // KeepScreenOnNotifier.
        mediaIndexManagerProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, mediaIndexSourceProvider, 9))
    }

    // Builds the last lateinit bindings: settings, client, device, user records, application,
    // download context and controller, content playback, media index repository and feature
    // bindings. It reads coreContextFactory from initializeStartupBindings and
    // playbackControllerProvider from init, so init calls it last of the three helpers.
    fun initializeRemainingBindings(
        supportModule: SwitchingModule,
        catalogModule: ow.DataModule,
        contentModule: SwitchingModule,
        userModule: ow.DataModule,
        settingsModule: ov.ServiceModule,
        mediaModule: ov.FeatureModule,
        downloadModule: SwitchingModule,
        deviceModule: ov.ServiceModule,
        coreModule: app.storage2.CoreModule,
        clientModule: app.media.ClientModule,
        apiModule: app.media.NetworkModule
    ) {
        // One DefaultComponent for the component's life.
        settingsProvider = DoubleCheck.provider<Any>(InstanceProvider { DefaultComponent() })
        val apiSettingsBindingProvider = DoubleCheck.provider<Any>(app.media.LoggingInterceptorProvider(apiModule, 1))
        val clientSettingsProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(clientModule, apiSettingsBindingProvider, 26))
        // Three layers over the API module's logging binding: a cache, an uncached factory and
        // this cached binding.
        coreClientProvider = DoubleCheck.provider<Any>(BindingFactory(coreModule, clientSettingsProvider, 25))
        userRecordsBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(userModule, dataRepositoryProvider, 19))
        deviceIndexProvider = DoubleCheck.provider<Any>(IndexedProvider(deviceModule, 6))
        deviceContextProvider = DoubleCheck.provider<Any>(BindingFactory(deviceModule, contextProvider, 16))
        // Uncached factory over the user context manager, cached here.
        userContextStateProvider = DoubleCheck.provider<Any>(BindingFactory(userContextManagerProvider, 18))
        val coreStatusBindingProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(coreStatusProvider, 0))
        supportStatusProvider = DoubleCheck.provider<Any>(tb.ProviderAdapter(supportModule, coreStatusBindingProvider, 1))
        userRepositoryStateProvider = DoubleCheck.provider<Any>(app.repository.ServiceProvider(userModule, userRepositoryProvider, userContextManagerProvider, 2))
        userRecordsSourceProvider = DoubleCheck.provider<Any>(ac.SwitchingFactory(userModule, dataRepositoryProvider, 11))
        // The application, as the core bindings' Application.
        coreApplicationProvider = DoubleCheck.provider<Any>(InstanceProvider { applicationProvider.get() as Application })
        coreContextProvider = DoubleCheck.provider<Any>(BindingFactory(coreModule, contextProvider, 24))
        // Built on coreContextFactory, so it fails with UninitializedPropertyAccessException if
        // the startup helper has not run.
        downloadContextProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(downloadModule, coreContextFactory, 14))
        // Caches an adapter over playbackControllerProvider. The download controller below takes
        // it.
        val playbackControllerBindingProvider = DoubleCheck.provider<Any>(tb.ProviderAdapter(playbackControllerProvider, 3))
        // Combines configProvider, a cached adapter over playbackControllerProvider, and
        // downloadServiceProvider. Only the provider built from it on the next line is
        // cached.
        val downloadControllerFactory = app.model2.ServiceProvider(configProvider, playbackControllerBindingProvider, downloadServiceProvider, defaultBindingProvider)
        downloadControllerProvider = DoubleCheck.provider<Any>(downloadControllerFactory)
        contentRecordsSourceProvider = DoubleCheck.provider<Any>(SingletonProvider(contentModule, dataRepositoryProvider, 13))
        // Combines the content records, the playback manager factory, the playback controller and
        // the config.
        contentPlaybackProvider = DoubleCheck.provider<Any>(app.channels.ProviderFactory(contentModule, contentRecordsSourceProvider, playbackManagerFactory, playbackControllerProvider, configProvider, 2))
        val mediaIndexRecordsProvider = DoubleCheck.provider<Any>(BindingFactory(mediaModule, mediaIndexProvider, 8))
        // Read as DisplayNowPlayingInfoNotifier by nowPlayingNotifierProvider and
        // notificationSettingsProvider.
        mediaIndexRepositoryProvider = DoubleCheck.provider<Any>(ScopedBindingFactory(mediaModule, mediaIndexRecordsProvider, 7))
        coreServiceBindingProvider = DoubleCheck.provider<Any>(ov.ServiceModule(coreModule, 18))
        coreFeatureProvider = DoubleCheck.provider<Any>(ov.FeatureModule(coreModule, 18))
        // Built on the catalog's feature binding, which subscriptionPreferenceProvider casts to
        // the purchase result stream.
        catalogFeatureBindingProvider = DoubleCheck.provider<Any>(SingletonProvider(catalogModule, catalogFeatureProvider, 11))
    }

    // Each call builds a new reader over the shared UserContextManager.
    fun userContextReader(): zm.UserContextReader {
        return zm.UserContextReader(userContextManagerProvider.get() as UserContextManager)
    }

    // Each call builds a new interactor over the cached offline content manager.
    fun offlineInteractor(): offline.content.OfflineInteractor {
        return offline.content.OfflineInteractor(offlineContentManagerProvider.get() as OfflineContentManager, 1)
    }

    // Each call builds a new interactor over the cached connectivity mode manager.
    fun libraryInteractor(): app.bridge2.LibraryInteractor {
        return app.bridge2.LibraryInteractor(libraryManagerProvider.get() as app.connectivity2.AppConnectivityModeManager, 1)
    }

    // Returns the cached PlaybackManager typed as PlaybackEvent. checkNotNullFromProvides throws
    // if the binding produced null.
    fun playbackManager(): PlaybackEvent {
        val playbackManager = playbackManagerProvider.get() as PlaybackManager
        Preconditions.checkNotNullFromProvides(playbackManager)
        return playbackManager
    }

    // Each call builds new commands over playbackManager(), so the null check also applies here.
    fun playbackCommands(): app.channels.PlaybackCommands {
        return app.channels.PlaybackCommands(playbackManager())
    }

    // Each call builds a new adapter over dataRepositoryProvider's ApiService.
    fun repository(): lj.RepositoryAdapter {
        return lj.RepositoryAdapter(dataRepositoryProvider.get() as api.ApiService, 1)
    }

    fun transportGateway(): TransportGateway {
        val playbackManager = playbackManagerProvider.get() as PlaybackManager
        Preconditions.checkNotNullFromProvides(playbackManager)
        // Each call builds a new gateway. The PlaybackManager behind it is the one cached
        // instance.
        return TransportGateway(playbackManager)
    }

    // The account and search screens' bindings: the base view model's members under the names they
    // use, the notification settings the account screen observes, the search endpoints, the channel
    // filters searches are narrowed by, and the shared search box.
    val analyticsTrackerProvider: dagger.internal.Provider<app.analytics.LoginAnalytics> =
        dagger.internal.Provider { app.analytics.LoginAnalytics(cacheFilesProvider.get() as playsession.AnalyticsHub, 3) }
    // Returns toolbarUpdaterProvider, the one ToolbarUpdater.
    val playerStateProvider: dagger.internal.Provider<app.toolbar.ToolbarUpdater> get() = toolbarUpdaterProvider
    // The shared UIStateManager through createCacheManager().
    fun appConfig(): app.main.UIStateManager = createCacheManager()
    val notificationSettingsProvider: dagger.internal.Provider<app.network.quality.DisplayNowPlayingInfoNotifier> =
        dagger.internal.Provider { notificationSettingsRepositoryProvider.get() as app.network.quality.DisplayNowPlayingInfoNotifier }
    // Each call builds a new SearchRepository over syncApiProvider's ApiService.
    fun searchRepository(): app.search.SearchRepository = app.search.SearchRepository(syncApiProvider.get() as ApiService)
    val channelFiltersProvider: dagger.internal.Provider<app.filters.ChannelFiltersManager> get() = channelFiltersManagerProvider
    // Declared after init, so it is created after the graph is wired. DoubleCheck keeps one
    // RecentSearchUseCase, and the cast to a typed provider is unchecked at runtime.
    val recentSearchesProvider: dagger.internal.Provider<app.core4.RecentSearchUseCase> =
        DoubleCheck.provider<Any>(InstanceProvider { app.core4.RecentSearchUseCase() }) as dagger.internal.Provider<app.core4.RecentSearchUseCase>
    // The same pattern: one cached SearchMenuController shared by every screen that reads this
    // provider.
    val searchBoxProvider: dagger.internal.Provider<app.player.ui.SearchMenuController> =
        DoubleCheck.provider<Any>(InstanceProvider { app.player.ui.SearchMenuController() }) as dagger.internal.Provider<app.player.ui.SearchMenuController>
}
