package pl

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import api.ApiService
import app.datasource.ShowsRemoteSource
import app.factories.MobilePlansRepository
import app.ping.PingRepository
import app.player.queue.ApiRepository
import app.player.queue.RemoteMobilePlanDataSource
import app.player.queue.StateCollector
import dagger.internal.Factory
import member.FollowedChannelsManager
import dagger.internal.Provider
import java.io.File
import kotlinx.coroutines.Dispatchers
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource
import vb.ImageCacheMigrator

/**
 * The two-provider factory: index chooses what get() builds, and the providers must yield the
 * types that branch casts to. A mismatch throws ClassCastException when get() is called.
 */
class UseCaseFactory(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    /** The form without a module: it builds case 0. */
    constructor(firstProvider: Provider<*>, secondProvider: Provider<*>) : this(null, firstProvider, secondProvider, 0)

    override fun get(): Any {
        when (index) {
            // The followed channels' use case is the one the followed channels manager reads through.
            0 -> return (firstProvider.get() as FollowedChannelsManager).repository
            1 -> return ImageCacheMigrator(firstProvider.get() as Context)
            // The offline downloads' cache: kept until the content is removed, never evicted.
            2 -> {
                val context = firstProvider.get() as Context
                val databaseProvider = secondProvider.get() as DatabaseProvider
                return SimpleCache(File(context.filesDir, "downloads"), NoOpCacheEvictor(), databaseProvider)
            }
            // The plans on offer: kept in memory, fetched through the API.
            4 -> {
                val localMobilePlansDataSource = firstProvider.get() as StateCollector
                val apiRepository = secondProvider.get() as ApiRepository
                return MobilePlansRepository(localMobilePlansDataSource, RemoteMobilePlanDataSource(apiRepository.apiService))
            }
            // The shows source of the upcoming events; it reads the API on the IO dispatcher.
            5 -> return ShowsRemoteSource(firstProvider.get() as ApiService, Dispatchers.IO)
            else -> {
                val localPingDataSource = firstProvider.get() as LocalPingDataSource
                val remotePingDataSource = secondProvider.get() as RemotePingDataSource
                return PingRepository(localPingDataSource, remotePingDataSource)
            }
        }
    }
}
