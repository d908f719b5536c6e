/*
 * Checks that FollowedItemsSource sends follow and unfollow to ApiService and, when the server
 * refuses an unfollow, sends it a second time before returning a Failure that carries the HTTP
 * status and the request path. The service is a reflection proxy that records each called method
 * name in calls, so the test can assert the exact order and count of requests. The connectivity
 * monitor is a fixed state flow holding Connected(false).
 */
package app.followed

import api.ApiService
import app.connectivity2.Connected
import app.connectivity2.InternetState
import app.connectivity2.InternetConnectivityMonitor
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.networking.errors.HttpResponseException
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class FollowedItemsSourceTest {
    private val calls = mutableListOf<String>()
    /**
     * Any ApiService method other than the two handled below throws with its own name, so an
     * unexpected request fails the test.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
        calls += method.name
        when (method.name) {
            "followPlaylist" -> Success(Unit)
            "unfollowPlaylist" -> Response.error<Unit>(404, "".toResponseBody())
            else -> error(method.name)
        }
    } as ApiService
    private val monitor = object : InternetConnectivityMonitor {
        override val state = MutableStateFlow<InternetState>(Connected(false))
    }
    private val source = FollowedItemsSource(api, monitor, Dispatchers.IO)
    private val playlist = Playlist(3, "Mix", "mix", null, null, null, null, null, null, null, null, null, null, null)

    @Test
    fun aRefusedUnfollowIsRetriedOnceAndFailsWithItsStatusAndPath() = runBlocking {
        assertEquals(Success(Unit), source.follow(7, playlist))
        val failure = source.unfollow(7, playlist) as Failure
        val error = failure.throwable as HttpResponseException
        assertEquals(404, error.statusCode)
        // The expected path is built from the member id 7 and the 3 given as the playlist's first
        // constructor argument.
        assertEquals("members/7/followed_items/playlist/3", error.url)
        assertEquals(listOf("followPlaylist", "unfollowPlaylist", "unfollowPlaylist"), calls)
    }
}
