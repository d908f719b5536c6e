/*
 * Builds three multi-provider playback objects. By id, get() constructs a PlaybackManager for 0, a
 * PlaylistsManager for 1, or an AppConnectivityModeManager for any other value. What each provider
 * slot must yield depends on id, so the providers must be wired in the order the chosen branch
 * casts them. A mismatch shows up as ClassCastException inside get(). Each branch reads all nine
 * providers and returns a newly constructed object.
 */
package app.injection

import analytics.CrashlyticsLogger
import app.resolve.EmptyContextProvider
import app.channel.state.RefreshInterval as CacheableContentConfig
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.NetworkingBlocker
import features.AppFeatures
import time.TimeManager
import app.coroutine.ContentTracksController
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.coroutines.PreferredQualitySettingsRepo
import app.subscription.FreshServerTimeCache as UpdateTimestampTracker
import app.storage.KeyValueStore
import app.player.ProcessLifecycleObserver as AppForegroundSource
import app.offline.cleanup.OfflineContentManager
import app.playback2.ConfigRepositoryImpl as OfflineModeConfigRepository
import app.player.session.ModernTrackPlayer
import app.playlists.PlaylistsManager
import app.playlists.RemainingPlaylistsCachingTask
import repository.PlaylistsRepository
import coroutine.ComponentCoroutineScope as PlaybackCoroutineScope
import app.user.UserContextManager
import playback.ContentResolver
import playback.PlaybackManager
import playback.PlayerContentManager
import dagger.internal.Factory
import dagger.internal.Provider

// Several dependency factories share this class; [id] selects which dependency get() builds.
class PlaybackServicesFactory(ignored: Any?, @JvmField val providerOne: Provider<*>, @JvmField val providerTwo: Provider<*>, @JvmField val providerThree: Provider<*>, @JvmField val providerFour: Provider<*>, @JvmField val providerFive: Provider<*>, @JvmField val providerSix: Provider<*>, @JvmField val providerSeven: Provider<*>, @JvmField val providerEight: Provider<*>, @JvmField val providerNine: Provider<*>, @JvmField val id: Int) :
    Factory<Any> {
    /**
     * Providers are read once per call, from providerOne to providerNine, because Kotlin evaluates
     * arguments and the local vals in order. For id 0, providerSix must yield an
     * AppConnectivityModeManager, the type that the else branch of this same class constructs.
     */
    override fun get(): Any =
        when (id) {
            // Besides the nine provided values, each call creates its own PlaybackCoroutineScope.
            // No two PlaybackManager instances from this factory are given the same scope object.
            0 -> {
                PlaybackManager(
                    providerOne.get() as ModernTrackPlayer,
                    providerTwo.get() as ContentTracksController,
                    providerThree.get() as PlayerContentManager,
                    providerFour.get() as ContentResolver,
                    providerFive.get() as UserContextManager,
                    providerSix.get() as AppConnectivityModeManager,
                    providerSeven.get() as OfflineContentManager,
                    providerEight.get() as PreferredQualitySettingsRepo,
                    providerNine.get() as TimeManager,
                    PlaybackCoroutineScope(),
                )
            }
            // All nine providers are read first. Three of the values (cacheableContentConfig,
            // keyValueStore and appCoroutineScope) do not reach PlaylistsManager directly. They go
            // only into the UpdateTimestampTracker built below.
            1 -> {
                val appFeatures = providerOne.get() as AppFeatures
                val userContextManager = providerTwo.get() as UserContextManager
                // CacheableContentConfig is the same class that CoreServicesFactory's id 6 builds
                // from BuildType under the name BillingEnvironment. Only its interval is used
                // here.
                val cacheableContentConfig = providerThree.get() as CacheableContentConfig
                val keyValueStore = providerFour.get() as KeyValueStore
                val remainingPlaylistsCachingTask = providerFive.get() as RemainingPlaylistsCachingTask
                val playlistsRepository = providerSix.get() as PlaylistsRepository
                val timeManager = providerSeven.get() as TimeManager
                val crashAnalytics = providerEight.get() as CrashlyticsLogger
                val appCoroutineScope = providerNine.get() as EmptyContextProvider
                // The tracker is handed the interval, the keyValueStore and the fixed key
                // playlistsUpdateTimestamp, and is passed to PlaylistsManager in sixth position,
                // ahead of crashAnalytics.
                PlaylistsManager(
                    appFeatures,
                    userContextManager,
                    remainingPlaylistsCachingTask,
                    playlistsRepository,
                    timeManager,
                    UpdateTimestampTracker(
                        cacheableContentConfig.interval,
                        keyValueStore,
                        "playlistsUpdateTimestamp",
                        appCoroutineScope,
                    ),
                    crashAnalytics,
                )
            }
            else -> {
                // Every id other than 0 and 1 lands here, negatives included. The nine providers
                // must yield the constructor's parameter types in this exact order.
                AppConnectivityModeManager(
                    providerOne.get() as OfflineModeConfigRepository,
                    providerTwo.get() as AppSettingsRepository,
                    providerThree.get() as AppFlagsRepository,
                    providerFour.get() as InternetConnectivityMonitor,
                    providerFive.get() as AppForegroundSource,
                    providerSix.get() as UserContextManager,
                    providerSeven.get() as TimeManager,
                    providerEight.get() as NetworkingBlocker,
                    providerNine.get() as EmptyContextProvider,
                )
            }
        }
}
