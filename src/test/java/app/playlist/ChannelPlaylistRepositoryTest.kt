/*
 * Tests ChannelPlaylistRepository over a proxy ApiService that records each call's method name and
 * arguments, with a routine cache backed by an in-memory store. For a channel, the first fetch
 * starts a routine and the second continues the saved one, so the cache links the two calls. For a
 * playlist, a response marked as last is returned once; after that the repository fails with
 * PlaylistDepletedError without calling the API.
 */
package app.playlist

import api.ApiService
import app.filters.Channel
import app.network.quality.NetworkType
import app.player.session.ChannelRoutineCache
import app.player.session.PositionHolder
import app.player.session.RemoteOnlineTracksDataSource
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import com.obrezo.domain.playback.errors.PlaylistDepletedError
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.obrezo.framework.networking.dataTransferObjects.PlaylistTracksResponseDto
import com.obrezo.framework.networking.dataTransferObjects.RadioRoutineDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelPlaylistRepositoryTest {

    private fun track(id: Long) = OnlineTrackDto(id, 180, null, null, null, null, null, null, null, null)

    @Test
    fun aChannelRoutineIsContinuedAndAPlaylistReportedAsLastIsDepleted() = runBlocking {
        val calls = mutableListOf<String>()
        // dropLast(1) leaves out the trailing continuation that a suspend method receives, so only
        // the real arguments are recorded.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            calls += "${method.name} ${args.dropLast(1).joinToString()}"
            // getChannelRoutine returns routine 70 with tracks 1 and 2 for the requested channel.
            // getRoutine returns the requested routine with track 3. Any other call returns track
            // 4 with the flag that marks the reply as the last.
            when (method.name) {
                "getChannelRoutine" -> Success(RadioRoutineDto(70, args[0] as Long, "2030-01-01T00:00:00Z", listOf(track(1), track(2))))
                "getRoutine" -> Success(RadioRoutineDto(args[0] as Long, 5, "2030-01-01T00:00:00Z", listOf(track(3))))
                else -> Success(PlaylistTracksResponseDto(listOf(track(4)), true))
            }
        } as ApiService
        // The cache here uses its own fresh store, so no routine is saved before the first fetch.
        val repository = ChannelPlaylistRepository(ChannelRoutineCache(MemoryKeyValueStore()), PositionHolder(), RemoteOnlineTracksDataSource(api, Dispatchers.Unconfined))
        val channel = Channel(5, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val playlist = Playlist(3, "Mix", "mix", null, null, null, null, null, null, null, null, null, null, null)

        // Routine 70 from this reply is saved for channel 5, so the next fetch continues it
        // instead of starting a new one.
        assertEquals(listOf(1L, 2L), (repository.fetchTracks(channel, true, NetworkType.WIFI) as Success).value.map { it?.id })
        // The network type changes to CELLULAR, and the recorded call shows it passed on as
        // cellular.
        assertEquals(listOf(3L), (repository.fetchTracks(channel, true, NetworkType.CELLULAR) as Success).value.map { it?.id })
        // The first call starts a routine at the channel's position; the second continues the saved one.
        assertEquals(listOf("getChannelRoutine 5, true, wifi", "getRoutine 70, cellular"), calls)

        assertEquals(listOf(4L), (repository.fetchRemotePlaylist(playlist, NetworkType.WIFI) as Success).value.map { it?.id })
        // The first reply was marked as last, so a second fetch of the same playlist fails.
        assertTrue((repository.fetchRemotePlaylist(playlist, NetworkType.WIFI) as Failure).throwable is PlaylistDepletedError)
        // The depleted playlist fails before any request.
        assertEquals(3, calls.size)
    }
}
