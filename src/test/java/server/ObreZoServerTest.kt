package server

import api.ApiBaseUrl
import api.ApiService
import app.connectivity2.Connected
import app.connectivity2.DisconnectedState
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.InternetState
import app.connectivity2.NetworkingBlocker
import app.network.ConnectivityInterceptor
import app.network.ErrorInterceptor
import app.network.InstallTrackingInterceptor
import app.network.MemberAuthenticationInterceptor
import app.network.NetworkingBlockerInterceptor
import app.network.PreAuthInterceptor
import app.network.PreErrorInterceptor
import app.network.PreLoggingInterceptor
import app.network.apiRetrofit
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import com.obrezo.framework.networking.errors.HttpResponseException
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Calls the server stand-in through the app's own client, Result calls and Retrofit interfaces (ApiService). */
class ObreZoServerTest {
    private val server = ObreZoServer(0).start()
    private var apiKey: String? = null
    private val blocker = NetworkingBlocker()
    private val online = object : InternetConnectivityMonitor { override val state = MutableStateFlow<InternetState>(Connected(false)) }

    /** The client as ServiceProviders builds it (interceptors in its order; no cache here). */
    private val http = OkHttpClient.Builder().protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        .addInterceptor(NetworkingBlockerInterceptor(blocker)).addInterceptor(PreLoggingInterceptor).addInterceptor(HttpLoggingInterceptor())
        .addInterceptor(InstallTrackingInterceptor("ObreZo/1 Android/15")).addInterceptor(PreAuthInterceptor)
        .addInterceptor(MemberAuthenticationInterceptor { apiKey }).addInterceptor(ConnectivityInterceptor(online))
        .addInterceptor(PreErrorInterceptor).addInterceptor(ErrorInterceptor()).build()
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), http, moshi).create(ApiService::class.java)

    @After
    fun stop() = server.stop()

    private fun <T> Result<T>.value() = (this as Success<T>).value

    private fun Result<*>.status() = ((this as Failure).throwable as HttpResponseException).statusCode

    @Test
    fun membersSignUpLogInAndKeepWhatTheyPostButGetNoPremium() = runBlocking {
        assertTrue(api.registerMember("ann@obrezo.example", "secret1", "secret1", "app") is Success)
        val refused = api.createMemberSession("ann@obrezo.example", "secret2")
        assertEquals(401, refused.status())
        assertTrue(((refused as Failure).throwable as HttpResponseException).errors!!.errors.containsKey("password"))
        val member = api.createMemberSession("ann@obrezo.example", "secret1").value().member
        apiKey = member.apiKey

        api.postFollowedChannels(member.id, FollowedChannelsRequestDto(listOf(FollowedChannelDto(3, 0))))
        assertEquals(listOf(FollowedChannelDto(3, 0)), api.getFollowedChannels(member.id).value())
        assertTrue(api.voteOnChannelTrack(4, 3, "up") is Success)
        assertEquals(listOf(4L), api.getMemberTrackVotes(member.id, "up", 1, 10).value().map { it.trackId })

        assertEquals("inactive", api.getPremiumPass(member.id, "device1").value().status)
        assertEquals(403, api.fetchOfflineBatch(DownloadableContentBatchRequestDto(600, 3, null, emptySet())).status())
        server.setPremium(member.id, true)
        assertEquals(1, api.fetchOfflineBatch(DownloadableContentBatchRequestDto(600, 3, null, setOf(5))).value().tracks.size)
    }

    @Test
    fun searchFiltersByTheQueryAndStreamUrlsServeAudio() = runBlocking {
        val overview = api.search("jazz").value()
        assertEquals(listOf("Smooth Jazz"), overview.channels.items.map { it.name })
        assertEquals(listOf("Jazz Evening"), overview.playlists.items.map { it.name })

        assertEquals(7200, api.checkOfflineMode().value().bufferDefaultSeconds)

        val assets = api.getTrack(1).value().content!!.audioAssets!!
        http.newCall(Request.Builder().url(assets[0].url!!).build()).execute().use {
            assertEquals("audio/wav", it.header("Content-Type"))
            assertEquals("RIFF", String(it.body!!.bytes().copyOf(4)))
        }
        blocker.setBlocked(true)
        assertTrue((api.search("jazz") as Failure).throwable is NetworkingBlockedInOfflineModeException)
        blocker.setBlocked(false)
        online.state.value = DisconnectedState
        assertEquals("No internet connection", (api.search("jazz") as Failure).throwable.message)
    }
}
