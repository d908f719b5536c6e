/*
 * Builds one of twelve objects on each get(), chosen by kind. It pulls one dependency from each of
 * its three providers, casts each to the type that kind needs and passes them to that object's
 * constructor. The same three slots carry different types for each kind, so the providers must
 * match the kind they were paired with, or a cast throws ClassCastException. Nothing is cached
 * here: every get() constructs a new object.
 */
package app.channels

import analytics.CrashlyticsLogger as CrashAnalytics
import analytics.CleverTapLogger as PushAnalytics
import api.ApiService
import com.squareup.moshi.Moshi
import app.resolve.EmptyContextProvider
import content.LocalContentSource
import content.RemoteContentSource
import app.core3.ServiceHolder
import dagger.internal.Provider
import downloads.ContentDownloader
import ac.SwitchingFactory
import app.filters.ChannelFiltersManager
import app.network.NetworkingBlockerInterceptor
import app.network.InstallTrackingInterceptor
import app.player.ProcessLifecycleObserver as AppForegroundSource
import member.FollowedChannelsManager
import app.channel.GetFollowedChannelsUseCase as FollowedChannelsRepository
import app.member.ComponentConfig
import app.offline.content.ContentRepository
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import app.ping.PingRepository
import playback.MediaInfoMonitor
import playback.ContentResolver as PlayableContentResolver
import playback.PlaybackInfoProducer
import app.playlists.PlaylistsManager
import playsession.PlaySessionTracker
import gi.CompositeFactory as ChannelUseCaseProvider
import app.network.quality.NetworkQualityRepository as QualitySettingsManager
import timing.TimeTicker
import app.coroutines.AppFlagsRepository
import app.coroutines.PreferredQualitySettingsRepo
import app.coroutines.QualitySettingsRepository
import app.session.MemberSessionRepository
import upcomingevents.ShowRepositoryHolder
import app.player.session.ParallelStreamingCheckInSource
import util.StringDistance
import time.TimeManager
import playbackinfo.PlaybackInfoCache
import app.channel.ChannelUseCase
import app.user.SyncController
import app.user.UserContextManager

// The first constructor argument is not used.
class ServiceFactory(
    owner: Any?,
    val source1: Provider<*>,
    val source2: Provider<*>,
    val source3: Provider<*>,
    val kind: Int
) : Provider<Any> {

    /**
     * Shortcut that always yields kind 0 with a null owner, so get() builds a ChannelSearchUseCase
     * from the channel use case, string distance and transport gateway slots, in that order.
     */
    constructor(source1: ChannelUseCaseProvider, source2: Provider<*>, source3: SwitchingFactory) : this(null, source1, source2, source3, 0)


    /**
     * Each branch calls source1, source2 and source3 once, in that order, so any side effects of
     * those providers happen in that sequence.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val channelFilterUseCase = source1.get() as ChannelUseCase
                val levenshtein = source2.get() as StringDistance
                val transportUseCase = source3.get() as TransportGateway

                ChannelSearchUseCase(channelFilterUseCase, levenshtein, transportUseCase)
            }
            1 -> {
                val analytics = source1.get() as PushAnalytics
                val playbackInfoProducer = source2.get() as PlaybackInfoProducer
                val filterManager = source3.get() as ChannelFiltersManager

                // The fourth argument comes from ServiceHolder.newPool() rather than a provider,
                // and is requested again on every get(); kinds 2 and 7 do the same.
                PlaySessionTracker(
                    analytics,
                    playbackInfoProducer,
                    filterManager,
                    ServiceHolder.newPool()
                )
            }
            2 -> {
                val filterManager = source1.get() as ChannelFiltersManager
                val followedChannelsRepository = source2.get() as FollowedChannelsRepository
                val userManager = source3.get() as UserContextManager

                FollowedChannelsManager(filterManager, followedChannelsRepository, userManager, ServiceHolder.newPool())
            }
            3 -> {
                val memberSessionRepository = source1.get() as MemberSessionRepository
                val appFlagsRepository = source2.get() as AppFlagsRepository
                // The third slot must hand back an EmptyContextProvider, even though the local
                // name calls it a coroutine scope.
                val coroutineScope = source3.get() as EmptyContextProvider

                ComponentConfig(memberSessionRepository, appFlagsRepository, coroutineScope)
            }
            4 -> {
                val appForegroundSource = source1.get() as AppForegroundSource
                val crashAnalytics = source2.get() as CrashAnalytics
                val refreshManager = source3.get() as TimeTicker
                SyncController(appForegroundSource, crashAnalytics, refreshManager)
            }
            5 -> {
                val contentLocalDataSource = source1.get() as LocalContentSource
                val contentNetworkDataSource = source2.get() as RemoteContentSource
                val offlineContentDataSource = source3.get() as ContentDownloader

                ContentRepository(
                    contentLocalDataSource,
                    contentNetworkDataSource,
                    offlineContentDataSource
                )
            }
            // Kinds 4 and 6 both need the process lifecycle observer, but in slot 1 and slot 2
            // respectively, so the slot layout must be checked per kind.
            6 -> {
                val pingRepository = source1.get() as PingRepository
                val appForegroundSource = source2.get() as AppForegroundSource
                val coroutineScope3 = source3.get() as EmptyContextProvider

                TimeManager(pingRepository, appForegroundSource, coroutineScope3)
            }
            7 -> {
                val playbackInfoProducer = source1.get() as PlaybackInfoProducer
                val trackPlayerInfoStream = source2.get() as PlaybackInfoCache
                val userManager = source3.get() as UserContextManager

                MediaInfoMonitor(
                    playbackInfoProducer,
                    trackPlayerInfoStream,
                    userManager,
                    ServiceHolder.newPool()
                )
            }
            8 -> {
                val filterManager = source1.get() as ChannelFiltersManager
                val playlistsManager = source2.get() as PlaylistsManager
                val showRepository = source3.get() as ShowRepositoryHolder

                // The type built here is the playback ContentResolver imported under an alias, not
                // the Android one.
                PlayableContentResolver(filterManager, playlistsManager, showRepository)
            }
            9 -> {
                val userManager = source1.get() as UserContextManager
                val qualitySettingsRepository = source2.get() as QualitySettingsRepository
                val preferredQualitySettingsRepository = source3.get() as PreferredQualitySettingsRepo

                // QualitySettingsManager is an alias, so the object actually built is a
                // NetworkQualityRepository.
                QualitySettingsManager(userManager, qualitySettingsRepository, preferredQualitySettingsRepository)
            }
            10 -> {
                val apiService = source1.get() as ApiService
                val crashAnalytics = source2.get() as CrashAnalytics
                val moshi = source3.get() as Moshi

                ParallelStreamingCheckInSource(apiService, crashAnalytics, moshi)
            }
            else -> {
                val loggingInterceptor = source1.get() as HttpLoggingInterceptor
                val userAgentInterceptor = source2.get() as InstallTrackingInterceptor
                val networkingBlockerInterceptor = source3.get() as NetworkingBlockerInterceptor

                // Only HTTP/1.1 is offered, so the client never negotiates HTTP/2. OkHttp runs
                // application interceptors in the order they are added: the networking blocker
                // sees each request first, then the logger, then the install-tracking interceptor.
                // Changes that the last one makes to a request therefore happen after the logger
                // has seen it.
                OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_1_1))
                    .addInterceptor(networkingBlockerInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(userAgentInterceptor).build()
            }
        }
    }
}
