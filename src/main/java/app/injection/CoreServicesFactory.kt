/*
 * Builds single dependencies for an injection graph from one upstream provider. The id fixed at
 * construction picks a branch in get(). That branch reads providerOne and casts the value to the
 * type it needs. It then wraps the value in a new object, configures a builder or adapter from it,
 * or returns it after a non-null check. Every cast is unchecked, so a provider bound to the wrong
 * type fails with ClassCastException when get() runs, not when the factory is built.
 */
package app.injection

import android.content.Context
import android.provider.Settings
import api.ApiService
import app.audio.UrlRedirectResolverImpl
import app.auth.GoogleIdSource
import app.channel.state.RefreshInterval as BillingEnvironment
import app.billing.DeviceId
import app.cache.CacheBuilder
import app.connectivity2.InternetConnectivityMonitor
import app.network.ConnectivityInterceptor as InternetStateProvider
import imageurl.ImageUrlResolvingDataSource
import config.BuildType
import app.coroutines.AppSettingsRepository
import app.datasource.ShowRepositoryDataSource as ShowDataSource
import app.playlist.store.PlaylistRepository as DbPlaylistRepository
import app.followed.FollowedItemsRepository
import app.followed.SyncRepository
import app.jobs.LogFileMetadataStorage
import app.storage.KeyValueStore as KeyValuePersistence
import app.storage.KeyValueStore
import app.network.quality.KeepScreenOnNotifier
import app.networksettings.DisabledCellularQualityProvider
import app.networksettings.NetworkSettingsFetcher
import qualitysettings.PreferredQualitySettingsDataSource
import app.networksettings.NetworkSettingsSource
import app.player.state.GoogleSignInConfig
import app.db.PlaylistRepository
import app.storage.FileStorageConfig
import app.storage.OfflineCacheConfig
import app.storage2.CacheFileFactory
import upcomingevents.ShowRepositoryHolder
import app.user.UserContextManager
import app.usercontext.UserContextObserver
import cast.CastContextHolder
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import com.obrezo.jr.R
import credential.ClearCredentialStateAction
import kotlin.NoWhenBranchMatchedException
import okhttp3.OkHttpClient
import playback.PlaybackManager
import dralelix.DraleLixManager
import dralelix.DraleLixRepository
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Types
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import retrofit2.Retrofit
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers

// Several single-dependency factories share this class; [id] selects which dependency get() builds.
class CoreServicesFactory(@JvmField val providerOne: Provider<*>, @JvmField val id: Int) :
    Factory<Any> {
    /**
     * Drops its first argument and delegates to the primary constructor, so an instance built this
     * way behaves the same as one built from providerOne and id alone.
     */
    constructor(ignored: Any?, providerOne: Provider<*>, id: Int) : this(providerOne, id)

    /**
     * Every id outside 0 to 28 reaches the last branch. Constructing branches return a new object
     * per call. Branches 1, 8, 10 and the last return the provided object itself after passing it
     * to Preconditions.checkNotNullFromProvides.
     */
    override fun get(): Any =
        when (id) {
            0 -> {
                CastContextHolder(providerOne.get() as Context)
            }
            1 -> {
                val provided =
                    providerOne.get() as PlaybackManager
                // checkNotNullFromProvides throws if the provider yields null, so a null binding
                // fails inside get() instead of at some later use of the PlaybackManager.
                Preconditions.checkNotNullFromProvides(provided)
                provided
            }
            2 -> {
                DraleLixManager(providerOne.get() as DraleLixRepository)
            }
            3 -> {
                // Cases 5, 14, 23, 24 and 25 repeat this sequence. Each call reads Dispatchers.IO afresh
                // and hands that value to the new object.
                val store = providerOne.get() as PlaylistRepository
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                SyncRepository(store, ioDispatcher)
            }
            4 -> {
                // Room places the file named playlists.db in the database directory of the given
                // Context, and the builder is tied to the PlaylistsDatabase schema class.
                val builder =
                    Room.databaseBuilder(
                        providerOne.get() as Context,
                        PlaylistsDatabase::class.java,
                        "playlists.db",
                    )
                // With true, Room drops and recreates all tables when it finds no migration path
                // from the stored schema version to the current one, so stored playlists are lost
                // instead of the open failing.
                builder.fallbackToDestructiveMigration(true)
                builder.build() as PlaylistsDatabase
            }
            5 -> {
                val apiService = providerOne.get() as ApiService
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                DbPlaylistRepository(apiService, ioDispatcher)
            }
            6 -> {
                // Matches on ordinal, not on name. Ordinal 0, the first declared BuildType, gives
                // BillingEnvironment(1), and ordinal 1 gives BillingEnvironment(0), so reordering
                // BuildType's constants swaps the results. An ordinal of 2 or more throws
                // NoWhenBranchMatchedException out of get().
                when ((providerOne.get() as BuildType).ordinal) {
                    0 -> {
                        BillingEnvironment(1)
                    }
                    1 -> {
                        BillingEnvironment(0)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            7 -> {
                DisabledCellularQualityProvider(providerOne.get() as KeyValueStore)
            }
            8 -> {
                val provided =
                    providerOne.get() as AppSettingsRepository
                // Same pass-through as case 1. Case 10 repeats it exactly, so ids 8 and 10 both
                // return the provider's AppSettingsRepository value itself.
                Preconditions.checkNotNullFromProvides(provided)
                provided
            }
            9 -> {
                KeepScreenOnNotifier(providerOne.get() as AppSettingsRepository)
            }
            10 -> {
                val provided =
                    providerOne.get() as AppSettingsRepository
                Preconditions.checkNotNullFromProvides(provided)
                provided
            }
            11 -> {
                // Cases 11, 12 and 13 each wrap a provided ApiService in a different class, with
                // the same cast in all three.
                PreferredQualitySettingsDataSource(providerOne.get() as ApiService)
            }
            12 -> {
                NetworkSettingsSource(providerOne.get() as ApiService)
            }
            13 -> {
                NetworkSettingsFetcher(providerOne.get() as ApiService)
            }
            14 -> {
                val apiService = providerOne.get() as ApiService
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                FollowedItemsRepository(
                    apiService,
                    ioDispatcher,
                )
            }
            15 -> {
                ShowRepositoryHolder(providerOne.get() as ShowDataSource)
            }
            16 -> {
                ClearCredentialStateAction(providerOne.get() as Context)
            }
            17 -> {
                // The provider must yield an androidx Fragment. A Context or Activity fails this
                // cast.
                GoogleIdSource(providerOne.get() as androidx.fragment.app.Fragment)
            }
            18 -> {
                UserContextObserver(providerOne.get() as UserContextManager)
            }
            19 -> {
                // Two disk caches are built over the same Context and told apart only by the
                // second CacheFileFactory argument, 0 or 1.
                val context = providerOne.get() as Context
                CacheBuilder(
                    DiskLruCacheFactory(
                        CacheFileFactory(context, 0),
                        33_554_432L,
                    ),
                    DiskLruCacheFactory(
                        CacheFileFactory(context, 1),
                        1_099_511_627_776L,
                    ),
                )
            }
            // The image addresses the image repository resolves (consent.ServiceFactory's else branch reads it).
            20 -> {
                ImageUrlResolvingDataSource(providerOne.get() as Context)
            }
            21 -> {
                // The client id string is resolved from the provided Context's resources, and only
                // that string reaches GoogleSignInConfig.
                GoogleSignInConfig((providerOne.get() as Context).getString(R.string.default_web_client_id))
            }
            22 -> {
                // A new Moshi is built on every call, with KotlinJsonAdapterFactory for
                // reflection-based Kotlin class adapters. It is separate from the Moshi instance
                // that case 28 reads from its provider.
                LogFileMetadataStorage(providerOne.get() as KeyValuePersistence, Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
            }
            23 -> {
                val context = providerOne.get() as Context
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                // context.filesDir is the app's private internal files directory. Case 24 builds
                // OfflineCacheConfig over that same directory.
                FileStorageConfig(context.filesDir, ioDispatcher)
            }
            24 -> {
                val context = providerOne.get() as Context
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                OfflineCacheConfig(
                    context.filesDir,
                    ioDispatcher,
                )
            }
            25 -> {
                val client = providerOne.get() as OkHttpClient
                Dispatchers.Default
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                UrlRedirectResolverImpl(
                    client,
                    ioDispatcher,
                )
            }
            26 -> {
                // Looks up the android_id secure setting through the provided Context's
                // ContentResolver on each call and wraps the returned string in DeviceId.
                DeviceId(
                    Settings.Secure
                        .getString(
                            (providerOne.get() as Context).contentResolver,
                            "android_id",
                        ),
                )
            }
            27 -> {
                InternetStateProvider(providerOne.get() as InternetConnectivityMonitor)
            }
            28 -> {
                (providerOne.get() as Moshi).adapter<List<SubscriptionDto>>(
                    Types.newParameterizedType(
                        List::class.java,
                        SubscriptionDto::class.java,
                    ),
                    emptySet(),
                    null,
                )
            }
            else -> {
                // Reached for any id outside 0 to 28, including negatives. Retrofit.create returns
                // a runtime proxy that implements ApiService's interface methods as HTTP calls
                // under the provided Retrofit's configuration.
                val provided =
                    (providerOne.get() as Retrofit)
                        .create(ApiService::class.java) as ApiService
                Preconditions.checkNotNullFromProvides(provided)
                provided
            }
        }
}
