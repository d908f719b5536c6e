/*
 * Wires the content resolver to real channel filter and playlist managers over in-memory Room
 * databases, with one proxy ApiService behind all of them. The proxy knows four calls and fails
 * any other, and the show and episode it returns echo back the slugs they were asked for. The test
 * starts the channel filters with a refresh and then resolves three pieces of content. A channel
 * key should resolve to channel 7, a show and episode slug pair to an episode whose first track is
 * 11, and an unknown key to ContentNotFoundError.
 */
package playback

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.user.refusingTimeManager
import analytics.CrashlyticsLogger
import api.ApiService
import androidx.room.Room
import app.artwork.RadioByKeyContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.ShallowShowEpisodeContent
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.channel.ChannelUseCase
import app.channel.dao.ChannelRepository
import app.connectivity2.Connected
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.InternetState
import app.datasource.ShowsRemoteSource
import app.filters.All
import app.filters.ChannelFiltersManager
import app.filters.ChannelFiltersRepository
import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.member.MemberStore
import app.playlist.store.StoreDispatcherHolder
import app.playlists.PlaylistsManager
import app.playlists.RemainingPlaylistsCachingTask
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import com.obrezo.domain.playback.errors.ContentNotFoundError
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.EpisodeDto
import com.obrezo.framework.shared.dto.ShowDto
import com.obrezo.framework.storage.channels.ChannelsDatabase
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import features.AppFeatures
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.PlaylistsRepository
import upcomingevents.ShowRepositoryHolder
import app.db.PlaylistRepository as PlaylistStore
import app.playlist.store.PlaylistRepository as RemotePlaylists

@RunWith(RobolectricTestRunner::class)
class ContentResolverTest {

    @Test
    fun channelKeysAndShowEpisodeSlugsResolveAndAnUnknownKeyIsNotFound() = runBlocking {
        // Serves the channel cache, the filter list and the show and episode lookups; no other
        // endpoint has an answer.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            when (method.name) {
                "getChannels" -> Success(listOf(ChannelDto(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)))
                "getChannelFilters" -> Success(listOf(ChannelFilterShallowDto(1, true, true, "all", "All", 0, null, listOf(7))))
                "getShowBySlug" -> Success(ShowDto(2, null, "Night", null, null, null, null, null, null, null, null, null, args[0] as String, null, null, null))
                "getEpisode" -> Success(EpisodeDto(3, args[1] as String, "First", null, null, listOf(OnlineTrackDto(11, 200, null, null, null, null, null, null, null, null))))
                else -> Failure(IllegalStateException(method.name))
            }
        } as ApiService
        // One memory store is shared by the time manager and both freshness caches, which keep
        // their entries apart under the keys "channels" and "playlists".
        val store = MemoryKeyValueStore()
        val scope = EmptyContextProvider()
        val timeManager = refusingTimeManager(store, scope)
        val channels = ChannelFiltersManager(
            ChannelFiltersRepository(ChannelUseCase(ChannelRepository(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build())), api),
            timeManager, FreshServerTimeCache(Duration.standardHours(1), store, "channels", scope),
        )
        // The first callback gets a channel cache refresh launched on the same provider; the
        // second is left empty.
        channels.start({ scope.launch { channels.refreshCache() } }, {})
        val playlistStore = PlaylistStore(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).build())
        // The connectivity state is held fixed at Connected(false) for the whole test.
        val monitor = object : InternetConnectivityMonitor {
            override val state = MutableStateFlow<InternetState>(Connected(false))
        }
        // Every playlist part shares the one in-memory playlist database and runs on the IO
        // dispatcher.
        val playlistsRepository = PlaylistsRepository(
            AppPreferences(store), StoreDispatcherHolder(playlistStore, Dispatchers.IO), RemotePlaylists(api, Dispatchers.IO),
            SyncRepository(playlistStore, Dispatchers.IO), FollowedItemsSource(api, monitor, Dispatchers.IO),
        )
        val users = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), scope,
        )
        val playlists = PlaylistsManager(
            AppFeatures(), users, RemainingPlaylistsCachingTask(playlistsRepository, CrashlyticsLogger(), scope), playlistsRepository,
            timeManager, FreshServerTimeCache(Duration.standardHours(1), store, "playlists", scope), CrashlyticsLogger(),
        )
        // The show lookups use the Unconfined dispatcher and run inline in the caller.
        val resolver = ContentResolver(channels, playlists, ShowRepositoryHolder(ShowsRemoteSource(api, Dispatchers.Unconfined)))

        // "jazz" is the key of channel 7, so the channel comes back resolved with id 7.
        assertEquals(7L, ((resolver.resolve(RadioByKeyContent("jazz", All)) as Success).value as ResolvedRadioContent).channel.id)
        // The episode comes with the tracks the episode endpoint lists.
        val episode = (resolver.resolve(ShallowShowEpisodeContent("night", "first")) as Success).value as ResolvedShowEpisodeContent
        // 11 is the id of the only track the episode response lists.
        assertEquals(listOf("night", "first", 11L), listOf(episode.show.slug, episode.episode.slug, episode.episode.firstTrackId()))
        // "rock" matches no cached channel key, so the result is a Failure whose throwable is
        // ContentNotFoundError.
        assertTrue((resolver.resolve(RadioByKeyContent("rock", All)) as Failure).throwable is ContentNotFoundError)
    }
}
