/*
 * Builds services and repositories for dependency injection from two providers, read in order and
 * cast to the types each constructor takes. The id fixed at construction picks the branch, and
 * each get call builds a new object. The remote ping source and the followed shows repository also
 * take Dispatchers.IO directly, after a null check.
 */
package app.injection

import android.content.Context

import api.ApiService

import app.billing.BannerConfig
import app.billing.BannerManager

import app.followed.LocalBelleTixDataSource
import app.followed.FollowedItemsRepository as RemoteFollowedDataSource

import app.storage.KeyValueStore

import analytics.CrashlyticsLogger

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

import errors.ErrorReporter

import kotlinx.coroutines.Dispatchers

import app.imagecache.StoredFlagReader as KeyValueRepository

import app.membership.StorageHolder as BannerRepository

import app.repository.BelleTixRepository as FollowedShowsRepository

import app.keyvalue.AppPreferences as LocalStorageDataSource

import timesync.RemotePingDataSource

/** Creates one of several dependencies, selected by [id], from the two given providers. */
class ServiceProviderFactory(
    component: Any?,
    val firstProvider: Provider<*>,
    val secondProvider: Provider<*>,
    val id: Int
) : Factory<Any> {

    /**
     * Ids 0 to 3 are matched directly, and any other value, such as 4 or -1, builds a
     * FollowedShowsRepository. A provider value of the wrong type makes its as cast throw
     * ClassCastException.
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val context = firstProvider.get() as Context
                val crashAnalytics = secondProvider.get() as CrashlyticsLogger
                ErrorReporter(context, crashAnalytics)
            }
            1 -> {
                val stringKeyValueAdapter = firstProvider.get() as KeyValueStore
                val localStorageDataSource = secondProvider.get() as LocalStorageDataSource
                // Both values reach the constructor in provider order: the key-value store first,
                // the local storage source second.
                KeyValueRepository(stringKeyValueAdapter, localStorageDataSource)
            }
            2 -> {
                val apiService = firstProvider.get() as ApiService
                val crashAnalytics = secondProvider.get() as CrashlyticsLogger
                val ioDispatcher = Dispatchers.IO
                // checkNotNullFromProvides throws on a null value, so the data source is never
                // built with a null dispatcher.
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                RemotePingDataSource(apiService, crashAnalytics, ioDispatcher)
            }
            3 -> {
                val bannerConfig = firstProvider.get() as BannerConfig
                val bannerRepository = secondProvider.get() as BannerRepository
                BannerManager(bannerConfig, bannerRepository)
            }
            else -> {
                val remoteFollowedDataSource = firstProvider.get() as RemoteFollowedDataSource
                val localBelleTixDataSource = secondProvider.get() as LocalBelleTixDataSource
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                FollowedShowsRepository(remoteFollowedDataSource, localBelleTixDataSource, ioDispatcher)
            }
        }
    }
}
