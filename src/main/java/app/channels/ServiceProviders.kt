/*
 * Builds one of three objects on each get call, chosen by kind: 0 makes a CacheFiles from seven
 * providers, 1 makes a CacheableContentManager, and any other value makes an OkHttpClient. The
 * seven provider fields mean different things for each kind. Every branch calls all seven
 * providers, from provider1 to provider7, and casts each result to the type that branch needs. The
 * typed constructor always sets kind 0; the other constructor lets the caller pick it.
 */
package app.channels

import android.content.Context
import app.channel.state.CacheableContentManager
import app.channel.state.CacheableContentRefreshManager
import app.channel.state.CacheableImageManager
import app.factories.SingletonProvider as BoundProvider
import app.player2.PlayerUseCase as CacheFiles
import app.connectivity2.AppConnectivityModeManager
import analytics.CrashlyticsLogger
import app.filters.ChannelFiltersManager
import playbackinfo.PlaybackInfoCache
import dagger.internal.Provider
import playback.TrackSkippingManager as ListenOrdering
import app.network.ConnectivityInterceptor
import app.network.ErrorInterceptor
import app.network.MemberAuthenticationInterceptor
import app.network.NetworkingBlockerInterceptor
import app.network.PreAuthInterceptor
import app.network.PreErrorInterceptor
import app.network.PreLoggingInterceptor
import app.network.InstallTrackingInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import features.AppFeatures
import time.TimeManager
import playback.PlaybackInfoProducer
import app.playlists.PlaylistsManager
import ac.SwitchingFactory as ScopedProvider
import account.AccountRepository as ContentStore
import session.PlaylistsSyncManager
import java.io.File

class ServiceProviders : Provider<Any> {
    /**
     * What each provider supplies depends on kind. For example, provider3 gives a
     * PlaybackInfoProducer for kind 0, a PlaylistsManager for kind 1 and a
     * MemberAuthenticationInterceptor for the network client.
     */
    val provider1: Provider<*>
    val provider2: Provider<*>
    val provider3: Provider<*>
    val provider4: Provider<*>
    val provider5: Provider<*>
    val provider6: Provider<*>
    val provider7: Provider<*>
    /**
     * Only 0 and 1 are matched exactly. Any other value, such as 2 or -1, falls through to the
     * HTTP client branch.
     */
    val kind: Int

    /**
     * The first argument is dropped. kind is stored as given, so this constructor can build any of
     * the three branches.
     */
    constructor(
        ignored: Any?,
        provider1: Provider<*>,
        provider2: Provider<*>,
        provider3: Provider<*>,
        provider4: Provider<*>,
        provider5: Provider<*>,
        provider6: Provider<*>,
        provider7: Provider<*>,
        kind: Int
    ) : super() {
        this.kind = kind
        this.provider1 = provider1
        this.provider2 = provider2
        this.provider3 = provider3
        this.provider4 = provider4
        this.provider5 = provider5
        this.provider6 = provider6
        this.provider7 = provider7
    }

    /**
     * Always kind 0. provider3 and provider5 are typed as BoundProvider and ScopedProvider here,
     * but get still casts their results to PlaybackInfoProducer and TransportGateway.
     */
    constructor(
        provider1: Provider<*>,
        provider2: Provider<*>,
        provider3: BoundProvider,
        provider4: Provider<*>,
        provider5: ScopedProvider,
        provider6: Provider<*>,
        provider7: Provider<*>
    ) : super() {
        this.kind = 0
        this.provider1 = provider1
        this.provider2 = provider2
        this.provider3 = provider3
        this.provider4 = provider4
        this.provider5 = provider5
        this.provider6 = provider6
        this.provider7 = provider7
    }

    /**
     * Each call builds a new object, so callers that need one shared instance must cache the
     * result themselves.
     */
    override fun get(): Any {
        when (this.kind) {
            0 -> {
                // The kind 0 casts are nullable, so a null from any provider is passed straight
                // into the CacheFiles constructor instead of failing here.
                val contentStore = this.provider1.get() as ContentStore?
                val playbackInfoCache = this.provider2.get() as PlaybackInfoCache?
                val playbackInfoProducer = this.provider3.get() as PlaybackInfoProducer?
                val listenOrdering = this.provider4.get() as ListenOrdering?
                val transportGateway = this.provider5.get() as TransportGateway?
                val crashlytics = this.provider6.get() as CrashlyticsLogger?
                val connectivityModeManager = this.provider7.get() as AppConnectivityModeManager?
                return CacheFiles(
                    contentStore,
                    playbackInfoCache,
                    playbackInfoProducer,
                    listenOrdering,
                    transportGateway,
                    crashlytics,
                    connectivityModeManager
                )
            }

            1 -> {
                // These casts are non-null, so a provider that returns null or the wrong type
                // makes get throw.
                val appFeatures = this.provider1.get() as AppFeatures
                val channelFiltersManager = this.provider2.get() as ChannelFiltersManager
                val playlistsManager = this.provider3.get() as PlaylistsManager
                val followedPlaylistsManager = this.provider4.get() as PlaylistsSyncManager
                val cacheableImageManager = this.provider5.get() as CacheableImageManager
                val cacheableContentRefreshManager = this.provider6.get() as CacheableContentRefreshManager
                val timeManager = this.provider7.get() as TimeManager
                return CacheableContentManager(
                    appFeatures,
                    channelFiltersManager,
                    playlistsManager,
                    followedPlaylistsManager,
                    cacheableImageManager,
                    cacheableContentRefreshManager,
                    timeManager
                )
            }

            else -> {
                val httpLoggingInterceptor = this.provider1.get() as HttpLoggingInterceptor
                val userAgentInterceptor = this.provider2.get() as InstallTrackingInterceptor
                val memberAuthenticationInterceptor = this.provider3.get() as MemberAuthenticationInterceptor
                val connectivityInterceptor = this.provider4.get() as ConnectivityInterceptor
                val errorInterceptor = this.provider5.get() as ErrorInterceptor
                val networkingBlockerInterceptor = this.provider6.get() as NetworkingBlockerInterceptor
                // The Context is only used for its cacheDir, where the HTTP response cache lives.
                val context = this.provider7.get() as Context
                val cacheDir: File = context.cacheDir
                // OkHttp's Cache takes its maximum size in bytes: 10 * 1024 * 1024 = 10,485,760
                // bytes.
                val cache: Cache = Cache(cacheDir, 10L * 1024 * 1024)
                val builder = OkHttpClient.Builder()
                builder.cache(cache)
                // OkHttp requires HTTP_1_1 in this list unless HTTP/2 prior knowledge is used, so
                // removing it makes protocols() throw.
                builder.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                // Application interceptors see requests in the order they are added and responses
                // in reverse order. networkingBlockerInterceptor therefore sees each request
                // first, and errorInterceptor sees each response first. Reordering these lines
                // changes which interceptor can block, log or rewrite what the others see.
                builder.addInterceptor(networkingBlockerInterceptor)
                builder.addInterceptor(PreLoggingInterceptor)
                builder.addInterceptor(httpLoggingInterceptor)
                builder.addInterceptor(userAgentInterceptor)
                builder.addInterceptor(PreAuthInterceptor)
                builder.addInterceptor(memberAuthenticationInterceptor)
                builder.addInterceptor(connectivityInterceptor)
                builder.addInterceptor(PreErrorInterceptor)
                builder.addInterceptor(errorInterceptor)
                return builder.build()
            }
        }
    }
}
