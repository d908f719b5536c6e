/*
 * Tests how ParallelStreamingCheckInSource turns the result of the stream check-in into a verdict.
 * Each case feeds one canned Result. A success means no parallel streaming, and so does a 503. A
 * 429 whose JSON body names a network yields a detection carrying that name. A 404 comes back as a
 * Failure.
 */
package app.player.session

import analytics.CrashlyticsLogger
import api.ApiService
import app.playback.streaming.NoParallelStreaming
import app.playback.streaming.ParallelStreamingDetection
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.errors.HttpResponseException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ParallelStreamingCheckInSourceTest {
    /** An API whose stream check-in answers [answer] at once. */
    private fun source(answer: Result<Unit>): ParallelStreamingCheckInSource {
        // The proxy answers streamAudio with the fixed result and throws for every other
        // ApiService method, so the check-in may use streamAudio only.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            if (method.name == "streamAudio") answer else throw UnsupportedOperationException(method.name)
        } as ApiService
        return ParallelStreamingCheckInSource(api, CrashlyticsLogger(), Moshi.Builder().build())
    }

    /**
     * Builds a failure holding an HTTP error with the given status code and an optional body for
     * the source to parse.
     */
    private fun http(code: Int, body: String? = null) = Failure(HttpResponseException(code, "streaming/t", null, body))

    @Test
    fun a429NamesTheOtherNetworkAndOnlyClientErrorsFail() = runBlocking {
        assertEquals(Success(NoParallelStreaming), source(Success(Unit)).checkIn("t"))
        assertEquals(Success(ParallelStreamingDetection("Home")),
            source(http(429, """{"network":{"id":1,"name":"Home"}}""")).checkIn("t"))
        // A server error lets playback go on; a client error does not.
        assertEquals(Success(NoParallelStreaming), source(http(503)).checkIn("t"))
        assertTrue(source(http(404)).checkIn("t") is Failure)
    }
}
