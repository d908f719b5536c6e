/*
 * Builds one of six objects per call, selected by index, each from six providers: a
 * PlaybackViewModel (0), a UserContextManager (1), an OfflineBufferReconciliationCoordinator (2),
 * a ModernTrackPlayer (3), a PlaylistTracksProducer (4), and a TrackSkippingManager for any other
 * index. Every branch reads all six providers and casts each result to the type its slot expects,
 * so the slot order given when the factory is created must match the branch that index selects.
 * Several outputs feed the other providers in this package: the UserContextManager is the type
 * RepositoryProvider casts its UserContextManager slots to, and the coordinator from index 2 is
 * the input CoreServiceProvider index 2 reads from its second provider.
 */
package app.injection

import analytics.CrashlyticsLogger
import androidx.media3.exoplayer.ExoPlayer
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.resolve.EmptyContextProvider
import app.playback2.ConfigRepositoryImpl
import app.connectivity2.AppConnectivityModeManager
import app.offline.content.ContentRepository
import time.TimeManager
import member.FollowedChannelsManager
import session.PlaylistsSyncManager
import app.member.BelleTixSync as FollowedShowsManager
import app.member.ComponentConfig as PlaybackProgress
import app.log.TaggedLogger
import app.offline.cleanup.OfflineBufferReconciliationCoordinator
import app.offline.cleanup.OfflineContentCleaner
import app.offline.cleanup.OfflineContentFetcher
import app.offline.cleanup.OfflineContentManager
import playback.MediaInfoMonitor
import app.content.PlaybackViewModel
import app.player.session.AudioFocusController
import app.player.session.ModernTrackPlayer
import app.player.session.NoisyAudioCallbacks
import app.player.session.TrackPlaylistManager
import cast.CastContextHolder
import app.coroutines.PreferredQualitySettingsRepo
import scopes.CoroutineScopes
import skipping.TrackSkippingRepository
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository as PlaylistRepositoryOffline
import app.coroutine.PlaylistTracksProducer
import playback.TrackSkippingManager
import upcomingevents.UpcomingEventsRepositoryImpl
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import dralelix.DraleLixManager
import androidx.media3.exoplayer.offline.DownloadManager
import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

class ManagerProvider(
    o: Any?,
    @JvmField val firstProvider: Provider<*>,
    @JvmField val secondProvider: Provider<*>,
    @JvmField val thirdProvider: Provider<*>,
    @JvmField val fourthProvider: Provider<*>,
    @JvmField val fifthProvider: Provider<*>,
    @JvmField val sixthProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    override fun get(): Any {
        // The fields are copied into locals once, so every branch below reads the same provider
        // references for the whole call.
        val index = this.index
        val sixth = sixthProvider
        val fifth = fifthProvider
        val fourth = fourthProvider
        val third = thirdProvider
        val second = secondProvider
        val first = firstProvider
        when (index) {
            0 -> {
                val mediaInfoMonitor = first.get() as MediaInfoMonitor
                val draleLixManager = second.get() as DraleLixManager
                val followedChannelsManager = third.get() as FollowedChannelsManager
                val followedPlaylistsManager = fourth.get() as PlaylistsSyncManager
                val belleTixManager = fifth.get() as FollowedShowsManager
                val coroutineScope = sixth.get() as EmptyContextProvider
                // The six values reach the constructor in the same order they are read from the
                // providers.
                return PlaybackViewModel(mediaInfoMonitor, draleLixManager, followedChannelsManager, followedPlaylistsManager, belleTixManager, coroutineScope)
            }
            1 -> {
                val memberSessionManager = first.get() as PlaybackProgress
                val subscriptionStatusManager = second.get() as PlaylistMapper
                val premiumPassManager = third.get() as AppConfig
                val userContextRefreshManager = fourth.get() as SyncController
                val userContextBuilder = fifth.get() as Stage
                val coroutineScope = sixth.get() as EmptyContextProvider
                // RepositoryProvider indexes 2 and 5 read this type from their secondary provider,
                // and its default branch reads it from the primary one.
                return UserContextManager(memberSessionManager, subscriptionStatusManager, premiumPassManager, userContextRefreshManager, userContextBuilder, coroutineScope)
            }
            2 -> {
                val connectivityModeManager = first.get() as AppConnectivityModeManager
                val contentRepo = second.get() as ContentRepository
                val configRepo = third.get() as ConfigRepositoryImpl
                val fetcher = fourth.get() as OfflineContentFetcher
                val cleaner = fifth.get() as OfflineContentCleaner
                val coroutineScope = sixth.get() as EmptyContextProvider
                // Unlike CoreServiceProvider, which takes this coordinator as an input, this
                // branch assembles it from the connectivity, content, config, fetch and cleanup
                // dependencies plus the application scope.
                return OfflineBufferReconciliationCoordinator(connectivityModeManager, contentRepo, configRepo, fetcher, cleaner, coroutineScope)
            }
            3 -> {
                val focusManager = first.get() as AudioFocusController
                val noisyManager = second.get() as NoisyAudioCallbacks
                val playerServiceController = third.get() as CastContextHolder
                val player = fourth.get() as ExoPlayer
                // This must be the DownloadManager built by RepositoryProvider index 3.
                val downloadManager = fifth.get() as DownloadManager
                val timeManager = sixth.get() as TimeManager
                // MainScope() creates a new scope on each call, backed by a SupervisorJob on
                // Dispatchers.Main, so each ModernTrackPlayer gets a scope separate from the
                // EmptyContextProvider scope that other branches inject.
                val coroutineScope = MainScope()
                // The TrackPlaylistManager is constructed here rather than taken from a provider,
                // so each player built by this branch gets its own; it receives the ExoPlayer, the
                // DownloadManager and a TaggedLogger tagged "ExoPlayerWrapperImpl" through its
                // fields before being passed on.
                val trackPlaylistManager = TrackPlaylistManager()
                trackPlaylistManager.backendName = player
                trackPlaylistManager.trackSet = downloadManager
                trackPlaylistManager.owner = TaggedLogger("ExoPlayerWrapperImpl")
                val sharedDispatcher = Dispatchers.Default
                val dispatcher = Dispatchers.Main
                // dispatcher is Dispatchers.Main, passed separately from coroutineScope.
                return ModernTrackPlayer(focusManager, noisyManager, playerServiceController, trackPlaylistManager, timeManager, coroutineScope, dispatcher)
            }
            // Index 4 ends with a CrashlyticsLogger in the sixth slot instead of a scope, and
            // PlaylistTracksProducer receives no coroutine scope at all.
            4 -> {
                val onlineTracksRepo = first.get() as ChannelPlaylistRepository
                val offlineModeContentManager = second.get() as OfflineContentManager
                val offlineTracksRepo = third.get() as PlaylistRepositoryOffline
                val connectivityModeManager = fourth.get() as AppConnectivityModeManager
                // This is the repo type CoreServiceProvider builds at index 3.
                val preferredQualitySettingsRepo = fifth.get() as PreferredQualitySettingsRepo
                val crashAnalytics = sixth.get() as CrashlyticsLogger
                return PlaylistTracksProducer(onlineTracksRepo, offlineModeContentManager, offlineTracksRepo, connectivityModeManager, preferredQualitySettingsRepo, crashAnalytics)
            }
            else -> {
                // Any index other than 0 to 4 builds a TrackSkippingManager. Here the scope sits
                // in the fifth slot and the connectivity manager in the sixth, whereas indexes 0
                // to 2 put the scope last.
                val trackSkippingRepository = first.get() as TrackSkippingRepository
                val upcomingEventsRepository = second.get() as UpcomingEventsRepositoryImpl
                val timeManager = third.get() as TimeManager
                val crashAnalytics = fourth.get() as CrashlyticsLogger
                val applicationCoroutineScope = fifth.get() as EmptyContextProvider
                val connectivityModeManager = sixth.get() as AppConnectivityModeManager
                val coroutineScope = CoroutineScopes.newScope()
                // TrackSkippingManager receives both the shared applicationCoroutineScope and a
                // new scope from CoroutineScopes.newScope(). Each instance therefore has its own scope
                // alongside the shared scope.
                return TrackSkippingManager(trackSkippingRepository, upcomingEventsRepository, timeManager, crashAnalytics, applicationCoroutineScope, connectivityModeManager, coroutineScope)
            }
        }
    }
}
