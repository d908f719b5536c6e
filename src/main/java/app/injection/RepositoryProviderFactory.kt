/*
 * Builds repositories, monitors and producers for dependency injection from three providers, read
 * in order and cast to the types each constructor takes. The id fixed at construction selects the
 * branch, and each get call builds a new object and keeps none. Ids 0, 1 and 6 hand their object
 * the injected EmptyContextProvider. Ids 3 and 5 create a new scope with CoroutineScopes.newScope.
 * The remaining branches take no scope.
 */
package app.injection

import api.StateHolder as InvalidSessionDetector

import app.account.MemberSessionLocalDataSource
import app.account.MemberSessionRemoteSource

import app.content.PlaybackViewModel as InteractionEventManager

import app.playlists.RemainingPlaylistsCachingTask

import app.coroutines.AppFlagsRepository
import app.settings.NetworkSettingsRepository
import app.coroutines.PreferredQualitySettingsRepo

import app.user.UserContextManager

import app.connectivity2.AppConnectivityModeManager

import config.BuildType
import time.TimeManager

import analytics.CrashlyticsLogger

import dagger.internal.Factory
import dagger.internal.Provider

import app.fetch.RegistrationPromptManager as UserInteractionTracker

import app.session.MemberSessionRepository

import app.playback.monitor.OfflineTrackPlayedWatcher

import app.networksettings.CachedNetworkSettings as LocalNetworkSettingGroupDataSource
import app.networksettings.NetworkSettingsFetcher as RemoteNetworkSettingsGroupDataSource

import app.playlist.PlaylistRepository as OfflineTrackRepo

import playback.PerformanceDataProducer

import repository.PlaylistsRepository

import readiness.ReadinessCoordinator
import readiness.ReadinessManager

import app.resolve.EmptyContextProvider

import scopes.CoroutineScopes

import session.InvalidSessionMonitor
import app.member.ComponentConfig

import app.coroutine.OnlineTrackProducer

/** Creates one of several dependencies, selected by [id], from the three given providers. */
class RepositoryProviderFactory(
    component: Any?,
    val firstProvider: Provider<*>,
    val secondProvider: Provider<*>,
    val thirdProvider: Provider<*>,
    val id: Int
) : Factory<Any> {

    /**
     * Ids 0 to 6 are matched directly, and every other value, for example 7 or -1, builds a
     * NetworkSettingsRepository. A provider whose value has a different type makes the matching as
     * cast throw ClassCastException.
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val readinessManager = firstProvider.get() as ReadinessManager
                val interactionEventManager = secondProvider.get() as InteractionEventManager
                // This uses the injected EmptyContextProvider, so its lifetime is shared with the
                // other users of that scope.
                val coroutineScope = thirdProvider.get() as EmptyContextProvider
                ReadinessCoordinator(readinessManager, interactionEventManager, coroutineScope)
            }
            1 -> {
                // The monitor receives the injected EmptyContextProvider, not a scope made here,
                // so its coroutine work runs in that shared scope.
                val invalidSessionDetector = firstProvider.get() as InvalidSessionDetector
                val memberSessionManager = secondProvider.get() as ComponentConfig
                val coroutineScope = thirdProvider.get() as EmptyContextProvider
                InvalidSessionMonitor(invalidSessionDetector, memberSessionManager, coroutineScope)
            }
            2 -> {
                val localMemberSessionDataSource = firstProvider.get() as MemberSessionLocalDataSource
                val remoteMemberSessionDataSource = secondProvider.get() as MemberSessionRemoteSource
                val timeManager = thirdProvider.get() as TimeManager
                MemberSessionRepository(localMemberSessionDataSource, remoteMemberSessionDataSource, timeManager)
            }
            3 -> {
                val userContextManager = firstProvider.get() as UserContextManager
                val interactionEventManager = secondProvider.get() as InteractionEventManager
                val appFlagsRepository = thirdProvider.get() as AppFlagsRepository
                // A new scope is created for each instance, unlike ids 0, 1 and 6, which share the
                // injected EmptyContextProvider. Cancelling this scope affects only this tracker.
                val coroutineScope = CoroutineScopes.newScope()
                UserInteractionTracker(userContextManager, interactionEventManager, appFlagsRepository, coroutineScope)
            }
            4 -> {
                val connectivityModeManager = firstProvider.get() as AppConnectivityModeManager
                val preferredQualitySettingsRepo = secondProvider.get() as PreferredQualitySettingsRepo
                val crashAnalytics = thirdProvider.get() as CrashlyticsLogger
                // The first argument is a fixed string literal, the same for every
                // OnlineTrackProducer built here. The other three arguments come from the
                // providers in order.
                OnlineTrackProducer("ShowEpisodeTracksProducer", connectivityModeManager, preferredQualitySettingsRepo, crashAnalytics)
            }
            5 -> {
                val performanceDataProducer = firstProvider.get() as PerformanceDataProducer
                val timeManager = secondProvider.get() as TimeManager
                val offlineTrackRepo = thirdProvider.get() as OfflineTrackRepo
                // As in id 3, the watcher gets its own new scope instead of the injected one.
                val coroutineScope = CoroutineScopes.newScope()
                OfflineTrackPlayedWatcher(performanceDataProducer, timeManager, offlineTrackRepo, coroutineScope)
            }
            6 -> {
                val playlistsRepository = firstProvider.get() as PlaylistsRepository
                val crashAnalytics = secondProvider.get() as CrashlyticsLogger
                // The task receives the injected EmptyContextProvider, like ids 0 and 1, rather
                // than a scope of its own.
                val appCoroutineScope = thirdProvider.get() as EmptyContextProvider
                RemainingPlaylistsCachingTask(playlistsRepository, crashAnalytics, appCoroutineScope)
            }
            else -> {
                val buildType = firstProvider.get() as BuildType
                val remoteNetworkSettingsGroupDataSource = secondProvider.get() as RemoteNetworkSettingsGroupDataSource
                // The second provider yields the remote source and the third the local one, yet
                // the constructor takes local before remote. The provider order and the argument
                // order must each stay as they are, or the casts or the constructor types no
                // longer match.
                val localNetworkSettingGroupDataSource = thirdProvider.get() as LocalNetworkSettingGroupDataSource
                NetworkSettingsRepository(buildType, localNetworkSettingGroupDataSource, remoteNetworkSettingsGroupDataSource)
            }
        }
    }
}
