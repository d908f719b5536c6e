/*
 * Builds one of several objects on each get(), chosen by factoryIndex, from four untyped providers
 * whose results are cast to what that object's constructor takes. All kinds share the same four
 * slots, so what each slot holds depends on the index. The secondary constructor fixes index 0,
 * which wires the adjacent-channel use case, and any index outside 0 to 4 builds an OkHttpClient.
 * Nothing is cached, so each get() call constructs a new object.
 */
package app.channels

import android.content.Context
import app.billing.AppConfig
import app.billing.DeviceId
import app.channel.ChannelUseCase
import app.channel.GetFollowedChannelsUseCase
import pl.UseCaseFactory as GetFollowedChannelsUseCaseFactory
import app.nowplaying.ChannelCurrentTrackManager as ChannelTrackProvider
import app.channels.CacheAvailabilityChecker as PlayerContentUseCase
import gi.CompositeFactory as ChannelUseCaseFactory
import app.connectivity2.AppConnectivityModeManager
import app.channel.track.CurrentTrackRepository
import dagger.internal.Provider
import app.factories.SingletonProvider
import app.feedback.FeedbackConfig
import app.feedback.FeedbackPromptManager
import app.feedback.FeedbackPromptStore
import app.filters.ChannelFiltersManager
import app.membership.PremiumPassRepository
import app.network.ErrorInterceptor
import app.network.InstallTrackingInterceptor
import app.network.NetworkingBlockerInterceptor
import playback.ContentResolver
import playback.PlayerContentManager
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache
import app.player.ProcessLifecycleObserver
import app.player.session.PlaybackContentSourceImpl
import app.resolve.EmptyContextProvider
import time.TimeManager
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Providers are kept untyped, so a provider of the wrong type fails with ClassCastException when
 * get() runs, not when the factory is constructed.
 */
private typealias DependencyProvider = Provider<*>

/**
 * The first parameter is neither stored nor read.
 */
class ProviderFactory(
    unused: Any?,
    private val firstDependency: DependencyProvider,
    private val secondDependency: DependencyProvider,
    private val thirdDependency: DependencyProvider,
    private val fourthDependency: DependencyProvider,
    private val factoryIndex: Int,
) : Provider<Any> {
    // Passes null for the ignored first parameter and index 0, so factories built this way always
    // produce GetAdjacentChannelUseCase.
    constructor(
        playerContentUseCaseProvider: SingletonProvider,
        channelUseCaseProvider: ChannelUseCaseFactory,
        followedChannelsUseCaseProvider: GetFollowedChannelsUseCaseFactory,
        connectivityModeManagerProvider: DependencyProvider,
    ) : this(
        null,
        playerContentUseCaseProvider,
        channelUseCaseProvider,
        followedChannelsUseCaseProvider,
        connectivityModeManagerProvider,
        0
    )

    // Constructor arguments are evaluated left to right, so the providers are read in slot order,
    // first to fourth, on every call.
    override fun get(): Any {
        return when (factoryIndex) {
            0 -> {
                GetAdjacentChannelUseCase(
                    firstDependency.get() as PlayerContentUseCase,
                    secondDependency.get() as ChannelUseCase,
                    thirdDependency.get() as GetFollowedChannelsUseCase,
                    fourthDependency.get() as AppConnectivityModeManager,
                )
            }
            1 -> {
                FeedbackPromptManager(
                    firstDependency.get() as FeedbackConfig,
                    secondDependency.get() as FeedbackPromptStore,
                    thirdDependency.get() as TimeManager,
                    fourthDependency.get() as AppConnectivityModeManager,
                )
            }
            // Each instance gets its own new CoroutineScope on Dispatchers.IO.
            2 -> {
                ChannelTrackProvider(
                    firstDependency.get() as CurrentTrackRepository,
                    secondDependency.get() as PlaybackInfoProducer,
                    thirdDependency.get() as PlaybackInfoCache,
                    fourthDependency.get() as ProcessLifecycleObserver,
                    CoroutineScope(Dispatchers.IO)
                )
            }
            // Each instance likewise gets its own new MainScope, which runs on Dispatchers.Main.
            3 -> {
                PlayerContentManager(
                    firstDependency.get() as ChannelFiltersManager,
                    secondDependency.get() as UserContextManager,
                    thirdDependency.get() as ContentResolver,
                    fourthDependency.get() as PlaybackContentSourceImpl,
                    MainScope()
                )
            }
            4 -> {
                AppConfig(
                    firstDependency.get() as DeviceId,
                    secondDependency.get() as PremiumPassRepository,
                    thirdDependency.get() as TimeManager,
                    fourthDependency.get() as EmptyContextProvider,
                )
            }
            else -> {
                // In this branch the four slots hold the Context and the three interceptors, not
                // constructor arguments passed through directly.
                val context = firstDependency.get() as Context
                val userAgentInterceptor = secondDependency.get() as InstallTrackingInterceptor
                val networkingBlockerInterceptor = thirdDependency.get() as NetworkingBlockerInterceptor
                val errorInterceptor = fourthDependency.get() as ErrorInterceptor
                // The disk cache lives in the app's cache directory and is capped at 10 × 1024 ×
                // 1024 bytes, which is 10 MiB.
                val cache = Cache(context.cacheDir, 10L * 1024 * 1024)
                val b = OkHttpClient.Builder()
                b.cache(cache)
                // Allows HTTP/1.1 only, so HTTP/2 is never negotiated.
                b.protocols(listOf(Protocol.HTTP_1_1))
                // Application interceptors run in the order they are added: the networking blocker
                // first, then the install-tracking interceptor, then the error interceptor.
                b.addInterceptor(networkingBlockerInterceptor)
                b.addInterceptor(userAgentInterceptor)
                b.addInterceptor(errorInterceptor)
                b.build()
            }
        }
    }
}
