/*
 * The tests drive PlaylistsManager over an in-memory Room database, a MemoryKeyValueStore and a
 * Proxy-built ApiService that answers from fixed data and appends each call to `calls`, so each
 * test can assert both what is read and the exact sequence of requests. Caching runs
 * asynchronously, so tests poll the store's "isPlaylistsCacheRefreshComplete" flag for up to 60
 * seconds before reading. `refusePage` makes one page request fail once, and `hold` blocks page
 * requests until released, which lets a test overlap two caching runs. The last tests layer
 * SyncRepository and PlaylistsSyncManager on the same store and UserContextManager to check
 * per-member followed lists.
 */
package app.playlists

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.user.refusingTimeManager
import analytics.CrashlyticsLogger
import api.ApiService
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity2.Connected
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.InternetState
import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.playlist.store.StoreDispatcherHolder
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.RegisteredContext
import app.user.UnauthenticatedUser
import app.user.UserContextManager
import androidx.room.Room
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import features.AppFeatures
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import okhttp3.Headers.Companion.headersOf
import okhttp3.ResponseBody.Companion.toResponseBody
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.PlaylistsRepository
import retrofit2.Response
import session.PlaylistsSyncManager
import app.common2.PlaylistMapper as StoredPlaylists
import app.db.PlaylistRepository as PlaylistStore
import app.playlist.store.PlaylistRepository as RemotePlaylists

@RunWith(RobolectricTestRunner::class)
class PlaylistsManagerTest {
    /**
     * Shared by the preferences, the time manager and the server time cache; tests read the
     * refresh progress keys straight from it.
     */
    private val store = MemoryKeyValueStore()
    private val scope = EmptyContextProvider()
    private val calls = mutableListOf<String>()
    /**
     * Page number whose next request answers HTTP 500. Pages start at 1, so 0 means no refusal,
     * and the proxy resets it to 0 after refusing once so that a retry of the same page succeeds.
     */
    private var refusePage = 0
    /**
     * When set, each getPlaylists call waits on this latch after it has been logged in `calls` and
     * before it answers.
     */
    private var hold: CountDownLatch? = null
    /**
     * The name is "P" and the slug is "p" followed by the id, so id 12 gives name "P12" and slug
     * "p12".
     */
    private fun dto(id: Long) = PlaylistDto(id, "P$id", "p$id", null, null, null, null, null, null, null, null, null, null, null)
    /**
     * Each call is logged as its method name and first argument, such as "getPlaylists 1". Any
     * method not handled below throws, so an unexpected request fails the test.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        calls += "${method.name} ${args[0]}"
        when (method.name) {
            // Two pages: 11, 12 then 21.
            "getPlaylists" -> (args[0] as Int).let { page ->
                hold?.await()
                // Answers the refused page with an empty error body and clears `refusePage` in the
                // same step.
                if (page == refusePage) return@newProxyInstance Response.error<Any>(500, "".toResponseBody()).also { refusePage = 0 }
                // The range 1..(3 - page) sets the page size: page 1 gives 1..2, so ids 11 and 12;
                // page 2 gives 1..1, so id 21. The headers report the current page and a total of
                // 2 pages.
                Response.success((1..3 - page).map { dto(page * 10L + it) }, headersOf("Paginate-Page", "$page", "Paginate-Pages", "2"))
            }
            "getPlaylist" -> Success(dto(args[0] as Long))
            "followPlaylist" -> Success(Unit)
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ApiService
    private val monitor = object : InternetConnectivityMonitor {
        // The connectivity state stays Connected for the whole test; nothing here changes it.
        override val state = MutableStateFlow<InternetState>(Connected(false))
    }
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * database and empty `calls`.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).build()
    private val playlistStore = PlaylistStore(database)
    /**
     * Every local part of the repository shares `playlistStore`, and the remote parts share the
     * same `api`, so each request made through any of them is recorded.
     */
    private val repository = PlaylistsRepository(
        AppPreferences(store),
        StoreDispatcherHolder(playlistStore, Dispatchers.IO),
        RemotePlaylists(api, Dispatchers.IO),
        SyncRepository(playlistStore, Dispatchers.IO),
        FollowedItemsSource(api, monitor, Dispatchers.IO),
    )
    private val timeManager = refusingTimeManager(store, scope)
    private val users = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), scope,
    )
    private val manager = PlaylistsManager(
        AppFeatures(),
        users,
        RemainingPlaylistsCachingTask(repository, CrashlyticsLogger(), scope),
        repository, timeManager,
        FreshServerTimeCache(Duration.standardHours(1), store, "playlists", scope),
        CrashlyticsLogger(),
    )

    @Test
    fun readsWaitForTheRefreshWhichCachesEveryPageInOrder() = runBlocking {
        // Before any refresh, a read does not return within 200 ms, so withTimeoutOrNull yields
        // null.
        assertNull(withTimeoutOrNull(200) { manager.getPlaylists() })
        manager.refreshPlaylists()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) delay(10)
        }
        val playlists = (manager.getPlaylists() as Success).value
        // The slugs come back in page order, and 2 is the last cached page, which is the total
        // reported by the headers.
        assertEquals(listOf("p11", "p12", "p21"), playlists.map { it.slug })
        assertEquals(2, store.getInt("lastCachedPlaylistsPage"))
        // Only two page requests are made, so the later read is served from the cache without
        // another request.
        assertEquals(listOf("getPlaylists 1", "getPlaylists 2"), calls)
    }

    @Test
    fun cachingStopsAtARefusedPageAndTheNextReadResumesThere() = runBlocking {
        // Page 1 is cached and page 2 fails once. Calling refreshPlaylistsIfNeeded while polling
        // lets caching resume, and the expected calls show it resumes at page 2 instead of
        // starting over at page 1.
        refusePage = 2
        manager.refreshPlaylists()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) {
                manager.refreshPlaylistsIfNeeded()
                delay(10)
            }
        }
        assertEquals(listOf("getPlaylists 1", "getPlaylists 2", "getPlaylists 2"), calls)
    }

    @Test
    fun aRefreshWhileAnEarlierCachingRunsCachesAgainFromPageOne() = runBlocking {
        // The latch keeps the first page request from answering until the test has started the
        // second refresh.
        val held = CountDownLatch(1).also { hold = it }
        // The manager is marked initialized before refreshPlaylistsIfNeeded is called, and the
        // test then waits for that call to start a caching run.
        manager.isInitialized.value = true
        manager.refreshPlaylistsIfNeeded()
        // A page request is logged before it waits on the latch, so a non-empty `calls` means page
        // 1 is already in flight.
        withTimeout(60_000) { while (calls.isEmpty()) delay(10) }
        // yield lets the launched refresh start before the latch is released.
        val refresh = launch { manager.refreshPlaylists() }.also { yield() }
        held.countDown()
        refresh.join()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) delay(10)
        }
        // Page 1 is requested twice, once by the held run and once by the refresh that starts
        // over, and page 2 only once, so the earlier run never goes on to request page 2.
        assertEquals(listOf("getPlaylists 1", "getPlaylists 1", "getPlaylists 2"), calls)
    }

    @Test
    fun aStoredPlaylistIsReadLocallyAndAnUnknownOneFromTheApi() = runBlocking {
        manager.refreshPlaylists()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) delay(10)
        }
        // Id 12 is in the cache and is read without a request. Id 99 is not cached, so it is
        // fetched with "getPlaylist 99".
        assertEquals("P12", (manager.getPlaylistDetailById(12) as Success).value.name)
        assertEquals("p99", (manager.getPlaylistDetailById(99) as Success).value.slug)
        assertEquals(listOf("getPlaylists 1", "getPlaylists 2", "getPlaylist 99"), calls)
    }

    @Test
    fun savedFollowedPlaylistsAreReadBackInTheirOrder() = runBlocking {
        manager.refreshPlaylists()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) delay(10)
        }
        // The destructuring follows page order, so it yields 11, 12 and 21.
        val (p11, p12, p21) = manager.getPlaylists().getOrNull()!!
        val sync = SyncRepository(playlistStore, Dispatchers.IO)
        // The followed list is read back in the order it was saved (21 before 11), not in page
        // order.
        sync.saveFollowedItems(7, arrayListOf(p21, p11))
        assertEquals(listOf(21L, 11L), sync.syncFollowedItems(7).map { it.id })
        sync.saveFollowedItems(8, arrayListOf(p12, p21))
        assertEquals(listOf(12L, 21L), sync.syncFollowedItems(8).map { it.id })
        // After member 8's list is saved, member 7's list reads back empty, so the store keeps one
        // member's followed list at a time.
        assertEquals(emptyList<Playlist>(), sync.syncFollowedItems(7))
    }

    @Test
    fun theFollowedListIsTheSignedInMembersAndNullWhenSignedOut() = runBlocking {
        // GlobalScope keeps the sync manager's collection running after each runBlocking step
        // returns.
        val followed = PlaylistsSyncManager(AppFeatures(), manager, repository, users, GlobalScope)
        manager.refreshPlaylists()
        withTimeout(60_000) {
            while (store.getBoolean("isPlaylistsCacheRefreshComplete") != true) delay(10)
        }
        val (p11, _, p21) = manager.getPlaylists().getOrNull()!!
        SyncRepository(playlistStore, Dispatchers.IO).saveFollowedItems(42, arrayListOf(p21, p11))
        // Signing member 42 in must fill followedPlaylists with that member's saved list. Signing
        // out afterwards must set it back to null.
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        withTimeout(60_000) { while (followed.followedPlaylists.value == null) delay(10) }
        assertEquals(listOf(21L, 11L), followed.followedPlaylists.value!!.map { it.id })
        users.userContextFlow.value = UnauthenticatedUser.instance
        withTimeout(60_000) { while (followed.followedPlaylists.value != null) delay(10) }
    }

    @Test
    fun aFollowTheServerTookWhileTheMembersListWasStillReadIsKept() = runBlocking(Dispatchers.IO) {
        val followed = PlaylistsSyncManager(AppFeatures(), manager, repository, users, GlobalScope)
        // The member follows 21 in the store; the list's read waits for the playlists cache's first refresh.
        playlistStore.savePage(listOf(dto(11), dto(21)).mapIndexed { i, dto -> StoredPlaylists.dtoToEntity(dto, 1, i) })
        // Before sign-in the store holds 11 and 21, and member 42 follows only 21.
        SyncRepository(playlistStore, Dispatchers.IO).saveFollowedItems(42, arrayListOf(StoredPlaylists.dtoToPlaylist(dto(21))))
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        // Following 11 succeeds before the playlists cache has had its first refresh.
        assertTrue(followed.setFollowed(StoredPlaylists.dtoToPlaylist(dto(11)), true) is Success)
        manager.refreshPlaylists()
        withTimeout(60_000) { while (followed.followedPlaylists.value.orEmpty().none { it.id == 21L }) delay(10) }
        // The list waited for holds 21 from the store and also 11, the follow made before the
        // stored list was read, in that order.
        assertEquals(listOf(21L, 11L), followed.followedPlaylists.value!!.map { it.id })
    }
}
