/*
 * Helpers that build a PlaybackViewModel without a network. refusingApi creates a dynamic proxy
 * for any interface, and every call on it other than equals, hashCode and toString throws
 * UnsupportedOperationException. playbackViewModel wires the view model's collaborators over one
 * in-memory key-value store, in-memory Room databases, a monitor fixed at connected and refusing
 * APIs. The caller's UserContextManager is threaded through every part that takes one. Any path
 * that reaches a refusing API fails instead of waiting on a server.
 */
package app.content

import analytics.CrashlyticsLogger
import api.ApiService
import api.ChannelApi
import api.DraleLixApi
import androidx.room.Room
import app.artwork.PlaybackState
import app.channel.ChannelUseCase
import app.channel.GetFollowedChannelsUseCase
import app.channel.dao.ChannelRepository
import app.connectivity2.Connected
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.InternetState
import app.db.PlaylistRepository as PlaylistStore
import app.filters.ChannelFiltersManager
import app.filters.ChannelFiltersRepository
import app.followed.ApiServiceHolder
import app.followed.FollowedItemsRepository
import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.keyvalue.AppPreferences
import app.member.BelleTixSync
import app.playlist.store.PlaylistRepository as RemotePlaylists
import app.playlist.store.StoreDispatcherHolder
import app.playlists.PlaylistsManager
import app.playlists.RemainingPlaylistsCachingTask
import app.repository.BelleTixRepository
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.UserContextManager
import app.user.refusingTimeManager
import com.obrezo.framework.storage.channels.ChannelsDatabase
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import dralelix.DraleLixManager
import dralelix.DraleLixRepository
import features.AppFeatures
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import member.FollowedChannelsManager
import org.joda.time.Duration
import org.robolectric.RuntimeEnvironment
import playback.MediaInfoMonitor
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache
import repository.PlaylistsRepository
import session.PlaylistsSyncManager

/** Nothing answers: each call but Object's fails. */
inline fun <reified T> refusingApi(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
    when (method.name) {
        "equals" -> proxy === args[0]
        "hashCode" -> System.identityHashCode(proxy)
        "toString" -> T::class.java.simpleName
        else -> throw UnsupportedOperationException(method.name)
    }
} as T

/** The interaction events as the DI graph builds them (ManagerProvider 0), over offline stores. */
fun playbackViewModel(users: UserContextManager): PlaybackViewModel {
    // The same provider is passed to every component below that takes one.
    val scope = EmptyContextProvider()
    // One store backs the preferences, the time manager and both server-time caches; the two
    // caches are kept apart by their keys "channelFilters" and "playlists".
    val store = MemoryKeyValueStore()
    val api = refusingApi<ApiService>()
    // These flows are never written: playback stays IDLE, and player state and events stay null.
    val producer = object : PlaybackInfoProducer {
        override val playbackState = MutableStateFlow(PlaybackState.IDLE)
        override val playerState = MutableStateFlow(null)
        override val playerEvents = MutableStateFlow(null)
    }
    val timeManager = refusingTimeManager(store, scope)
    // Each in-memory database starts empty and lives only as long as this view model, so nothing
    // carries over between tests.
    val channels = ChannelRepository(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).build())
    // Filters read channels from the same repository the followed-channels use case below uses;
    // the remote filter API refuses.
    val filters = ChannelFiltersManager(
        ChannelFiltersRepository(ChannelUseCase(channels), refusingApi<ChannelApi>()), timeManager,
        FreshServerTimeCache(Duration.standardHours(1), store, "channelFilters", scope),
    )
    // Local playlist storage and sync below share this one in-memory playlist database.
    val playlistStore = PlaylistStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).build())
    // The monitor reports Connected(false) and never changes.
    val monitor = object : InternetConnectivityMonitor { override val state = MutableStateFlow<InternetState>(Connected(false)) }
    // The remote playlist source and the followed-items source go through the refusing API.
    val playlists = PlaylistsRepository(
        AppPreferences(store), StoreDispatcherHolder(playlistStore, Dispatchers.IO), RemotePlaylists(api, Dispatchers.IO),
        SyncRepository(playlistStore, Dispatchers.IO), FollowedItemsSource(api, monitor, Dispatchers.IO),
    )
    val playlistsManager = PlaylistsManager(
        AppFeatures(), users, RemainingPlaylistsCachingTask(playlists, CrashlyticsLogger(), scope), playlists, timeManager,
        FreshServerTimeCache(Duration.standardHours(1), store, "playlists", scope), CrashlyticsLogger(),
    )
    // The users manager passed in reaches the media monitor, followed channels, playlist sync and
    // BelleTix sync, so a user context a test emits is seen by all of them.
    return PlaybackViewModel(
        MediaInfoMonitor(producer, PlaybackInfoCache(producer, scope), users, scope),
        DraleLixManager(DraleLixRepository(refusingApi<DraleLixApi>())),
        FollowedChannelsManager(filters, GetFollowedChannelsUseCase(ApiServiceHolder(api, Dispatchers.IO), users, channels), users, scope),
        PlaylistsSyncManager(AppFeatures(), playlistsManager, playlists, users, scope),
        BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO), users),
        scope,
    )
}
