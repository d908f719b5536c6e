package server

import api.ApiService
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Calls the server stand-in through the app's own Retrofit interfaces (ApiService). */
class ObreZoServerTest {
    private val server = ObreZoServer(0).start()
    private var apiKey: String? = null
    private val http = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url
        chain.proceed(chain.request().newBuilder().url(apiKey?.let { url.newBuilder().addQueryParameter("api_key", it).build() } ?: url).build())
    }.build()
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port}/").client(http)
        .addCallAdapterFactory(ResultCalls).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        .create(ApiService::class.java)

    /** Delivers a response as Success(body), or an HTTP error as Failure(HttpException), as the app's Result calls do. */
    private object ResultCalls : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            val result = (returnType as? ParameterizedType)?.takeIf { getRawType(it) == Call::class.java }?.let { getParameterUpperBound(0, it) }
            if (result !is ParameterizedType || getRawType(result) != Result::class.java) return null
            return object : CallAdapter<Any?, Call<Result<Any?>>> {
                override fun responseType() = getParameterUpperBound(0, result)
                override fun adapt(call: Call<Any?>): Call<Result<Any?>> = ResultCall(call)
            }
        }
    }

    private class ResultCall(private val call: Call<Any?>) : Call<Result<Any?>> by (call as Call<Result<Any?>>) {
        private fun wrap(response: Response<Any?>): Response<Result<Any?>> =
            Response.success(if (response.isSuccessful) Success(response.body()) else Failure(HttpException(response)))

        override fun execute() = wrap(call.execute())
        override fun clone(): Call<Result<Any?>> = ResultCall(call.clone())
        override fun enqueue(callback: Callback<Result<Any?>>) = call.enqueue(object : Callback<Any?> {
            override fun onResponse(c: Call<Any?>, response: Response<Any?>) = callback.onResponse(this@ResultCall, wrap(response))
            override fun onFailure(c: Call<Any?>, t: Throwable) = callback.onResponse(this@ResultCall, Response.success(Failure(t)))
        })
    }

    @After
    fun stop() = server.stop()

    private fun <T> Result<T>.value() = (this as Success<T>).value

    private fun Result<*>.status() = ((this as Failure).throwable as HttpException).code()

    @Test
    fun membersSignUpLogInAndKeepWhatTheyPostButGetNoPremium() = runBlocking {
        assertTrue(api.registerMember("ann@obrezo.example", "secret1", "secret1", "app") is Success)
        val refused = api.createMemberSession("ann@obrezo.example", "secret2")
        assertEquals(401, refused.status())
        val errors = moshi.adapter(Map::class.java).fromJson(((refused as Failure).throwable as HttpException).response()!!.errorBody()!!.string())!!
        assertTrue((errors["errors"] as Map<*, *>).containsKey("password"))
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
    }
}
