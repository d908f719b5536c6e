/*
 * Builds data-layer objects for dependency injection: purchase and subscription repositories, an
 * offline content fetcher, a cache-backed media data source factory, playlist and upcoming-event
 * repositories, an external media control manager and an image cache manager. The id fixed at
 * construction decides which branch get takes. That branch calls the three providers in order,
 * casts each result to the type its constructor needs, and returns a newly built object. No
 * instance is kept between calls, so every get builds a new one, and the providers must be
 * supplied in the order each branch reads them.
 */
package app.injection

import android.content.Context

import app.coroutines.AppSettingsRepository as ExternalMediaControlRepository

import com.android.billingclient.api.BillingClient as BillingClientWrapper

import androidx.media3.datasource.cache.CacheDataSource.Factory as CacheDataSourceFactory
import androidx.media3.datasource.cache.Cache as DataCache

import com.squareup.moshi.Moshi

import app.offline.content.ContentRepository

import time.TimeManager

import coroutine.ComponentCoroutineScope

import analytics.CrashlyticsLogger

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

import androidx.media3.datasource.DataSource.Factory as DownloadEncryptionFactory

import upcomingevents.UpcomingEventsRepositoryImpl as UpcomingEventsRepository

import androidx.media3.datasource.okhttp.OkHttpDataSource.Factory as OkHttpDataSourceFactory

import app.cache.CacheBuilder as GlideDiskCacheWrapper
import app.cache.GlideFileFetcher as ImageCachingDataSource

import app.offline.OfflineTrackImageStoreImpl as ImageCacheManager

import kotlinx.coroutines.Dispatchers

import app.player.ProcessLifecycleObserver as AppForegroundSource

import app.playlist.ChannelPlaylistRepository

import okhttp3.OkHttpClient

import playback.ExternalMediaControlStateManager
import playback.ExternalMediaPreferencesManager

import com.obrezo.framework.billing.IapBillingDataSource as PurchaseRepository

import app.membership.MemberSubscriptionRepository

import app.resolve.EmptyContextProvider

import playback.TrackSkippingManager

import app.player.session.ChannelRoutineCache as LocalChannelSource
import app.player.session.PositionHolder as LocalPlaylistSource
import app.player.session.RemoteOnlineTracksDataSource as RemoteSource

import app.sync.LocalSubscriptionDataSource
import app.sync.PremiumPassApiHolder as RemoteSubscriptionDataSource

import app.offline.cleanup.OfflineContentFetcher

import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource as RemoteUpcomingShowsDataSource

/** Creates one of several dependencies, selected by [id], from the three given providers. */
class DataSourceProviderFactory(
    component: Any?,
    val firstProvider: Provider<*>,
    val secondProvider: Provider<*>,
    val thirdProvider: Provider<*>,
    val id: Int
) : Factory<Any> {

    /**
     * Ids 0 to 6 are matched directly, and every other value, negative ones included, falls to the
     * else branch, so id 7 and id -1 both build the image cache manager. Each cast uses as, so a
     * provider that returns an object of another type makes get throw ClassCastException before
     * anything is built.
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val billingClient = firstProvider.get() as BillingClientWrapper
                val crashAnalytics = secondProvider.get() as CrashlyticsLogger
                val moshi = thirdProvider.get() as Moshi
                // The dispatcher comes straight from Dispatchers.IO, not from a provider, so every
                // instance built here gets the same IO pool.
                val dispatcher = Dispatchers.IO
                // checkNotNullFromProvides throws on a null value, so the constructor never
                // receives a null dispatcher.
                Preconditions.checkNotNullFromProvides(dispatcher)
                PurchaseRepository(billingClient, crashAnalytics, moshi, dispatcher)
            }
            1 -> {
                val localDataSource = firstProvider.get() as LocalSubscriptionDataSource
                val remoteDataSource = secondProvider.get() as RemoteSubscriptionDataSource
                val crashAnalytics = thirdProvider.get() as CrashlyticsLogger
                MemberSubscriptionRepository(localDataSource, remoteDataSource, crashAnalytics)
            }
            2 -> {
                val contentRepo = firstProvider.get() as ContentRepository
                val appForegroundSource = secondProvider.get() as AppForegroundSource
                // Unlike the state manager in id 5, this fetcher gets its scope from a provider,
                // so its lifetime follows whatever supplies that EmptyContextProvider.
                val appCoroutineScope = thirdProvider.get() as EmptyContextProvider
                OfflineContentFetcher(contentRepo, appForegroundSource, appCoroutineScope)
            }
            3 -> {
                val okHttpClient = firstProvider.get() as OkHttpClient
                val downloadCache = secondProvider.get() as DataCache
                // The third value is cast to a DataSource.Factory and is used only to read cached
                // data, not to fetch from the network.
                val downloadEncryptionFactory = thirdProvider.get() as DownloadEncryptionFactory
                // Reads go through the encryption factory; no cache write sink, so the cache is read-only.
                val factory = CacheDataSourceFactory()
                // createDataSource on this factory needs a cache to be set, so this call has to
                // come before any use of the factory.
                factory.setCache(downloadCache)
                factory.setCacheReadDataSourceFactory(downloadEncryptionFactory)
                // Cache misses go upstream through an OkHttp data source built on the injected
                // client, so that client's interceptors, timeouts and connection pool apply to
                // media requests.
                factory.setUpstreamDataSourceFactory(OkHttpDataSourceFactory(okHttpClient))
                // With no write sink, data fetched upstream is passed through and never stored in
                // the cache.
                // A null sink factory also marks the cache read-only.
                factory.setCacheWriteDataSinkFactory(null)
                // The branch returns the configured factory itself, not a data source. Each data
                // source later created from it shares the cache, read factory and upstream set
                // above.
                factory
            }
            4 -> {
                val localChannelSource = firstProvider.get() as LocalChannelSource
                val localPlaylistSource = secondProvider.get() as LocalPlaylistSource
                val remoteSource = thirdProvider.get() as RemoteSource
                ChannelPlaylistRepository(localChannelSource, localPlaylistSource, remoteSource)
            }
            5 -> {
                val externalMediaControlRepository = firstProvider.get() as ExternalMediaControlRepository
                val externalMediaPreferencesManager = secondProvider.get() as ExternalMediaPreferencesManager
                val trackSkippingManager = thirdProvider.get() as TrackSkippingManager
                // The scope is constructed here instead of coming from a provider, so each state
                // manager gets its own ComponentCoroutineScope.
                val coroutineScope = ComponentCoroutineScope()
                ExternalMediaControlStateManager(externalMediaControlRepository, externalMediaPreferencesManager, trackSkippingManager, coroutineScope)
            }
            6 -> {
                val remoteUpcomingShowsDataSource = firstProvider.get() as RemoteUpcomingShowsDataSource
                val localUpcomingShowsDataSource = secondProvider.get() as LocalUpcomingShowsDataSource
                val timeManager = thirdProvider.get() as TimeManager
                UpcomingEventsRepository(remoteUpcomingShowsDataSource, localUpcomingShowsDataSource, timeManager)
            }
            else -> {
                val appContext = firstProvider.get() as Context
                val imageCachingDataSource = secondProvider.get() as ImageCachingDataSource
                val glideDiskCacheWrapper = thirdProvider.get() as GlideDiskCacheWrapper
                ImageCacheManager(appContext, imageCachingDataSource, glideDiskCacheWrapper)
            }
        }
    }
}
