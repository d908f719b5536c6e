/*
 * Builds one of five objects from eight injected providers, with the constructor's kind choosing
 * which: 0 an offline download manager, 1 an offline content manager, 2 a content tracks
 * controller, 3 a NowPlayingManager, and any other value a ParallelStreamingDetector. On each get
 * call the chosen branch reads slots one to eight in order, casts each result to the type that
 * branch expects, and passes them straight into a newly constructed object. The same slot can
 * therefore mean a different dependency under each kind, so the slot wiring and the kind must
 * agree. Nothing is cached here, and every call to get constructs a fresh instance.
 */
package app.injection

import android.content.Context
import app.coroutines.AppFlagsRepository
import app.player.session.ParallelStreamingCheckInSource as CheckInSource
import app.resolve.EmptyContextProvider
import app.playback2.ConfigRepositoryImpl
import app.connectivity2.AppConnectivityModeManager as ConnectivityModeManager
import app.offline2.OfflineContentRepository as ContentStore
import app.offline.content.ContentRepository
import coroutine.ComponentCoroutineScope as CoroutineScopeHolder
import dagger.internal.Preconditions
import dagger.internal.Provider
import upcomingevents.UpcomingEventsRepositoryImpl as UpcomingEventsRepository
import features.AppFeatures
import app.imagecache.ImageRepositoryImpl as ImageRepository
import app.player.ProcessLifecycleObserver as AppForegroundSource
import modal.request.ModalRequestManager
import modal.request.ModalRequestHolder as SimpleMessageModalManager
import app.playlists.FavoritesPlaylistManager as NowPlayingManager
import app.offline4.DownloadManagerHolder as DownloadCleanerHelper
import app.offline4.DownloadableTrackByteArrayAdapter
import app.offline4.OfflineContentDownloaderImpl as OfflineDownloadManager
import app.offline.cleanup.OfflineContentFetcher
import app.offline.cleanup.OfflineContentManager
import app.offline.DownloadServiceRequestSender
import app.offline.OfflineTrackImageStoreImpl as OfflineTrackImageStore
import app.data.sync.OfflineModeSettings as OfflineModePreferencesDataSource
import playback.PlaybackEvent as PlaybackErrorProducer
import playback.PlaybackInfoProducer
import playback.PlayerContentManager
import playback.PlayerContentResetter
import playback.PlaybackManager
import app.coroutine.ContentTracksController
import app.coroutine.TrackProducer
import repository.PlaylistsRepository
import kotlinx.coroutines.Dispatchers
import scopes.CoroutineScopes as ScopeFactory
import app.settings.NetworkSettingsRepository as NetworkSettingsGroupRepository
import app.playback.monitor.ParallelStreamingDetector
import app.playlist.PlaylistRepository as OfflineTracksRepository
import app.playlist.ChannelPlaylistRepository as OnlineTracksRepository
import app.user.UserContextManager
import dralelix.DraleLixManager

/**
 * Merged provider whose [kind] selects which object [get] builds from the eight slots.
 * The owner passed to the constructor is not retained.
 */
class ProviderFactory(
    owner: Any?,
    @JvmField val slotOne: Provider<*>,
    @JvmField val slotTwo: Provider<*>,
    @JvmField val slotThree: Provider<*>,
    @JvmField val slotFour: Provider<*>,
    @JvmField val slotFive: Provider<*>,
    @JvmField val slotSix: Provider<*>,
    @JvmField val slotSeven: Provider<*>,
    @JvmField val slotEight: Provider<*>,
    @JvmField val kind: Int,
) : Provider<Any> {

    /**
     * The kind is checked on every call, and any value outside 0 to 3, including negative ones,
     * falls to the else branch. For example, kind 7 builds a ParallelStreamingDetector. A slot
     * that yields the wrong type throws ClassCastException at its cast, and a slot that yields
     * null throws NullPointerException, because every cast targets a non-null type.
     */
    override fun get(): Any = when (kind) {
        0 -> {
            // Every slot is read before the constructor runs, so a failing cast in slot eight
            // still happens after slots one to seven have been asked for their values.
            val context = slotOne.get() as Context
            val adapter = slotTwo.get() as DownloadableTrackByteArrayAdapter
            val contentStore = slotThree.get() as ContentStore
            val cleanerHelper = slotFour.get() as DownloadCleanerHelper
            val offlineModePreferences = slotFive.get() as OfflineModePreferencesDataSource
            val imageStore = slotSix.get() as OfflineTrackImageStore
            val appForegroundSource = slotSeven.get() as AppForegroundSource
            // The EmptyContextProvider from slot eight is passed as the manager's coroutine scope
            // argument.
            val appCoroutineScope = slotEight.get() as EmptyContextProvider
            // The shared IO dispatcher goes through Preconditions.checkNotNullFromProvides before
            // it reaches the manager.
            val ioDispatcher = Dispatchers.IO
            // The call throws if the value is null and otherwise returns it unchanged. The result
            // is discarded, so ioDispatcher still refers to Dispatchers.IO.
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            // The request sender wraps the context from slot one. The other arguments
            // keep the slot order of two through eight.
            OfflineDownloadManager(
                adapter,
                contentStore,
                cleanerHelper,
                offlineModePreferences,
                imageStore,
                DownloadServiceRequestSender(context),
                appForegroundSource,
                appCoroutineScope,
                ioDispatcher,
            )
        }
        // Kind 1 passes the eight slots through unchanged in order. No dispatcher or scope is
        // created here, unlike kinds 0, 2, 3 and the else branch.
        1 -> {
            val contentRepo = slotOne.get() as ContentRepository
            val configRepo = slotTwo.get() as ConfigRepositoryImpl
            val connectivityModeManager = slotThree.get() as ConnectivityModeManager
            val fetcher = slotFour.get() as OfflineContentFetcher
            val appFlagsRepository = slotFive.get() as AppFlagsRepository
            val appForegroundSource = slotSix.get() as AppForegroundSource
            val userContextManager = slotSeven.get() as UserContextManager
            val appCoroutineScope = slotEight.get() as EmptyContextProvider
            // The argument order matches the slot order exactly, so reordering the slots means
            // reordering these arguments too.
            OfflineContentManager(
                contentRepo,
                configRepo,
                connectivityModeManager,
                fetcher,
                appFlagsRepository,
                appForegroundSource,
                userContextManager,
                appCoroutineScope,
            )
        }
        // Slots five, six and seven are all TrackProducer, so swapping them still passes the
        // casts. Only the slot order tells the radio, playlist and show-episode producers apart.
        2 -> {
            // Kind 2 reads all eight slots and then adds a ninth argument that it creates itself.
            val playerContentManager = slotOne.get() as PlayerContentManager
            val onlineTracksRepo = slotTwo.get() as OnlineTracksRepository
            val offlineTracksRepo = slotThree.get() as OfflineTracksRepository
            val upcomingEventsRepo = slotFour.get() as UpcomingEventsRepository
            val radioTracksProducer = slotFive.get() as TrackProducer
            val playlistTracksProducer = slotSix.get() as TrackProducer
            val showEpisodeTracksProducer = slotSeven.get() as TrackProducer
            val connectivityModeManager = slotEight.get() as ConnectivityModeManager
            // A new CoroutineScopeHolder is built on each get call, so controllers produced by
            // separate calls never share a scope through this factory.
            val coroutineScope = CoroutineScopeHolder()
            ContentTracksController(
                playerContentManager,
                onlineTracksRepo,
                offlineTracksRepo,
                upcomingEventsRepo,
                radioTracksProducer,
                playlistTracksProducer,
                showEpisodeTracksProducer,
                connectivityModeManager,
                coroutineScope,
            )
        }
        // Kind 3 has the same shape as kind 2: eight slot values in order, then its own scope.
        3 -> {
            val appFeatures = slotOne.get() as AppFeatures
            val userContextManager = slotTwo.get() as UserContextManager
            val infoProducer = slotThree.get() as PlaybackInfoProducer
            val playbackErrorProducer = slotFour.get() as PlaybackErrorProducer
            val playerContentResetter = slotFive.get() as PlayerContentResetter
            // Slot six must supply a DraleLixManager, which no other kind reads.
            val draleLixManager = slotSix.get() as DraleLixManager
            val playlistsRepository = slotSeven.get() as PlaylistsRepository
            val imageRepository = slotEight.get() as ImageRepository
            // This is again a fresh holder per call, separate from any scope built under kind 2.
            val coroutineScope = CoroutineScopeHolder()
            NowPlayingManager(
                appFeatures,
                userContextManager,
                infoProducer,
                playbackErrorProducer,
                playerContentResetter,
                draleLixManager,
                playlistsRepository,
                imageRepository,
                coroutineScope,
            )
        }
        else -> {
            // The else branch serves every kind other than 0 to 3, so an unexpected kind value
            // ends up here and fails only if the slot types do not match.
            val userContextManager = slotOne.get() as UserContextManager
            val connectivityModeManager = slotTwo.get() as ConnectivityModeManager
            val infoProducer = slotThree.get() as PlaybackInfoProducer
            val settingsRepo = slotFour.get() as NetworkSettingsGroupRepository
            val checkInSource = slotFive.get() as CheckInSource
            val transportController = slotSix.get() as PlaybackManager
            val modalRequestManager = slotSeven.get() as ModalRequestManager
            // The ModalRequestHolder, imported as SimpleMessageModalManager, comes after the
            // ModalRequestManager from slot seven, and the detector receives both.
            val simpleMessageModalManager = slotEight.get() as SimpleMessageModalManager
            // This scope comes from ScopeFactory.newScope rather than from the
            // CoroutineScopeHolder used by kinds 2 and 3.
            val coroutineScope = ScopeFactory.newScope()
            ParallelStreamingDetector(
                userContextManager,
                connectivityModeManager,
                infoProducer,
                settingsRepo,
                checkInSource,
                transportController,
                modalRequestManager,
                simpleMessageModalManager,
                coroutineScope,
            )
        }
    }
}
