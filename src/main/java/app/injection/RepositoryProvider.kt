/*
 * Builds one of eight objects per call from five providers, chosen by index: a
 * CacheableImageManager (0), a ChannelFiltersManager (1), a PushNotificationsManager (2), a media3
 * DownloadManager (3), a ConfigRepositoryImpl (4), a PerformanceMonitor (5), a PlaylistsRepository
 * (6), and a DiscountBannerManager for any other index. Most branches hand the cast provider
 * results straight to a constructor. Index 1 first wraps its inputs in a timestamp cache, and
 * index 3 first assembles a download pipeline of database, cache and network sources. Indexes 2, 5
 * and the default branch each create a fresh coroutine scope instead of reading one from a
 * provider.
 */
package app.injection

import android.content.Context
import app.player.AndroidBuildInfo
import app.player.ProcessLifecycleObserver
import app.billing.BannerManager as BannerConcealer
import billing.DiscountBannerManager
import billing.DiscountCalculator
import app.premium.PurchaseManager as ViewModelKtx
import app.channel.state.CacheableImageManager
import app.channel.state.ImagePrimingRefreshManager
import app.channel.state.RefreshInterval
import app.filters.ChannelFiltersRepository
import app.resolve.EmptyContextProvider
import app.playback2.ConfigRepositoryImpl
import app.connectivity2.AppConnectivityModeManager
import features.AppFeatures
import features.DisplayMetricsHolder
import time.TimeManager
import androidx.media3.datasource.DataSink.Factory as DownloadUseCase
import app.filters.ChannelFiltersManager
import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.imagecache.ImageCacheMigrationRunner
import app.imagecache.StoredFlagReader
import keyvalue.KeyValueStore
import repository.PlaylistsRepository
import modal.request.ModalRequestManager
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import playback.PerformanceDataProducer
import playback.PerformanceMonitor
import app.playlist.store.PlaylistRepository
import app.playlist.store.StoreDispatcherHolder
import app.push.PushPermissionConfigurator
import reporting.PerformanceReportingManager
import app.notifications.NotificationRequestDataSource
import scopes.CoroutineScopes
import app.network.quality.PushNotificationsManager
import app.keyvalue.AppPreferences
import app.subscription.FreshServerTimeCache
import app.user.UserContextManager
import java.util.concurrent.Executor
import okhttp3.OkHttpClient
import org.joda.time.Duration
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import dagger.internal.Factory
import dagger.internal.Provider

class RepositoryProvider(
    o: Any?,
    @JvmField val primaryProvider: Provider<*>,
    @JvmField val secondaryProvider: Provider<*>,
    @JvmField val thirdProvider: Provider<*>,
    @JvmField val fourthProvider: Provider<*>,
    @JvmField val fifthProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    /**
     * All five providers are read in every branch, so each one must be bound to the type the
     * chosen index expects in that slot; a mismatch surfaces as ClassCastException at this call,
     * not at wiring time.
     */
    override fun get(): Any {
        when (index) {
            0 -> {
                val appFeatures = primaryProvider.get() as AppFeatures
                val cacheableImageRefreshManager = secondaryProvider.get() as ImagePrimingRefreshManager
                val imagePrimingFlagsRepository = thirdProvider.get() as StoredFlagReader
                val imageCacheMaintenanceRepository = fourthProvider.get() as ImageCacheMigrationRunner
                val displayMetricsAvailabilityDataHolder = fifthProvider.get() as DisplayMetricsHolder
                return CacheableImageManager(appFeatures, cacheableImageRefreshManager, imagePrimingFlagsRepository, imageCacheMaintenanceRepository, displayMetricsAvailabilityDataHolder)
            }
            1 -> {
                val cacheableContentConfig = primaryProvider.get() as RefreshInterval
                val keyValueStore = secondaryProvider.get() as KeyValueStore
                val channelFiltersRepository = thirdProvider.get() as ChannelFiltersRepository
                val timeManager = fourthProvider.get() as TimeManager
                val appCoroutineScope = fifthProvider.get() as EmptyContextProvider
                // The refresh interval from the first provider becomes the cache's lifetime.
                val duration: Duration = cacheableContentConfig.interval
                // The cache is given the fixed key "channelFiltersUpdateTimestamp", so every
                // ChannelFiltersManager built here receives a cache with the same key into the
                // same KeyValueStore type.
                val updateTimestampCache = FreshServerTimeCache(duration, keyValueStore, "channelFiltersUpdateTimestamp", appCoroutineScope)
                // Only the cache reaches ChannelFiltersManager directly; the KeyValueStore and the
                // scope are reachable only through it.
                return ChannelFiltersManager(channelFiltersRepository, timeManager, updateTimestampCache)
            }
            2 -> {
                val appForegroundSource = primaryProvider.get() as ProcessLifecycleObserver
                val userContextManager = secondaryProvider.get() as UserContextManager
                val requestDataSource = thirdProvider.get() as NotificationRequestDataSource
                val pushNotificationConfigurator = fourthProvider.get() as PushPermissionConfigurator
                val modalRequestManager = fifthProvider.get() as ModalRequestManager
                // This scope comes from CoroutineScopes.newScope() on each call rather than from a
                // provider. Each PushNotificationsManager therefore gets its own scope instead of
                // the shared EmptyContextProvider.
                val coroutineScope = CoroutineScopes.newScope()
                // The UserContextManager here comes from the secondary provider and is the type
                // ManagerProvider index 1 builds.
                return PushNotificationsManager(appForegroundSource, userContextManager, requestDataSource, pushNotificationConfigurator, modalRequestManager, coroutineScope)
            }
            // The DownloadManager returned here is the type ManagerProvider index 3 casts its fifth
            // provider to. The two wirings must stay in agreement.
            3 -> {
                // Downloads take this path: OkHttpDataSource fetches over the injected client,
                // CacheDataSource stores the bytes in downloadCache through the injected sink
                // factory, DefaultDownloaderFactory runs the download work on the given executor,
                // and DefaultDownloadIndex keeps download state in a database opened from
                // appContext.
                val appContext = primaryProvider.get() as Context
                val downloadCache = secondaryProvider.get() as Cache
                val downloadEncryptionFactory = thirdProvider.get() as DownloadUseCase
                val okHttpClient = fourthProvider.get() as OkHttpClient
                val executor = fifthProvider.get() as Executor
                val managerDefaults = DownloadManager.DEFAULT_REQUIREMENTS
                // Each call creates its own StandaloneDatabaseProvider, so two DownloadManagers
                // built by this branch do not share a provider object.
                val databaseProvider = StandaloneDatabaseProvider(appContext)
                val downloadIndex = DefaultDownloadIndex(databaseProvider)
                // The same factory is configured step by step: cache first, then write sink, then
                // upstream source, and only the finished factory is handed to the downloader
                // factory.
                val cacheDataSourceFactory = CacheDataSource.Factory()
                cacheDataSourceFactory.setCache(downloadCache)
                // The write sink also marks the cache read-only when it is null.
                cacheDataSourceFactory.setCacheWriteDataSinkFactory(downloadEncryptionFactory)
                cacheDataSourceFactory.setUpstreamDataSourceFactory(OkHttpDataSource.Factory(okHttpClient))
                val downloaderFactory = DefaultDownloaderFactory(cacheDataSourceFactory, executor)
                // The cache, the HTTP client and the executor reach the DownloadManager only
                // through the downloader factory built above.
                return DownloadManager(appContext, downloadIndex, downloaderFactory)
            }
            4 -> {
                val localPreferencesSource = primaryProvider.get() as OfflineModeSettings
                val localConfigSource = secondaryProvider.get() as LocalOfflineModeConfigDataSource
                val remoteConfigSource = thirdProvider.get() as ApiAndDispatcherPair
                val timeManager = fourthProvider.get() as TimeManager
                val appCoroutineScope = fifthProvider.get() as EmptyContextProvider
                // ConfigRepositoryImpl combines the local settings, the local config and the
                // remote source, with time and the application scope passed in last.
                return ConfigRepositoryImpl(localPreferencesSource, localConfigSource, remoteConfigSource, timeManager, appCoroutineScope)
            }
            5 -> {
                val performanceDataProducer = primaryProvider.get() as PerformanceDataProducer
                val userContextManager = secondaryProvider.get() as UserContextManager
                val timeManager = thirdProvider.get() as TimeManager
                val performanceReportingManager = fourthProvider.get() as PerformanceReportingManager
                val buildInfo = fifthProvider.get() as AndroidBuildInfo
                // As in index 2, a fresh CoroutineScopes.newScope() scope is used rather than the
                // injected one.
                val coroutineScope = CoroutineScopes.newScope()
                // PerformanceMonitor gets the build info in the fifth slot and the scope created
                // above.
                return PerformanceMonitor(performanceDataProducer, userContextManager, timeManager, performanceReportingManager, buildInfo, coroutineScope)
            }
            6 -> {
                val localStorageDataSource = primaryProvider.get() as AppPreferences
                val localSource = secondaryProvider.get() as StoreDispatcherHolder
                val remoteSource = thirdProvider.get() as PlaylistRepository
                val localFollowedSource = fourthProvider.get() as SyncRepository
                val remoteFollowedSource = fifthProvider.get() as FollowedItemsSource
                // The five sources are passed in the order they are read: the preferences store
                // first, then StoreDispatcherHolder and PlaylistRepository, then SyncRepository
                // and FollowedItemsSource.
                return PlaylistsRepository(localStorageDataSource, localSource, remoteSource, localFollowedSource, remoteFollowedSource)
            }
            else -> {
                // Any index other than 0 to 6 builds a DiscountBannerManager; here the
                // UserContextManager comes from the primary provider, whereas indexes 2 and 5 read
                // it from the secondary one.
                val userContextManager = primaryProvider.get() as UserContextManager
                val connectivityModeManager = secondaryProvider.get() as AppConnectivityModeManager
                val productDataExtractor = thirdProvider.get() as ViewModelKtx
                val discountCalculator = fourthProvider.get() as DiscountCalculator
                val bannerConcealer = fifthProvider.get() as BannerConcealer
                // As in indexes 2 and 5, the scope is created per call, so each
                // DiscountBannerManager built here has its own.
                val coroutineScope = CoroutineScopes.newScope()
                return DiscountBannerManager(userContextManager, connectivityModeManager, productDataExtractor, discountCalculator, bannerConcealer, coroutineScope)
            }
        }
    }
}
