/*
 * Checks that the networking blocker from the service module graph is the same object as the
 * interceptor the clients add. It does this by blocking it and seeing an OkHttp request fail with
 * the offline-mode exception.
 */
package ov

import app.connectivity2.NetworkingBlocker
import app.network.NetworkingBlockerInterceptor
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertThrows
import org.junit.Test

class ServiceModuleTest {

    /** The graph's blocker is the interceptor the clients add: blocking it stops their requests. */
    @Test
    fun blockingTheGraphsBlockerStopsRequests() {
        val blocker = ServiceModule(null, 20).get()
        // The same object is cast to both types: it is added as the interceptor here and switched
        // to blocked on the next line.
        val client = OkHttpClient.Builder().addInterceptor(blocker as NetworkingBlockerInterceptor).build()
        (blocker as NetworkingBlocker).setBlocked(true)
        val call = client.newCall(Request.Builder().url("http://localhost:9/").build())
        // The test expects the interceptor to throw this exception when the call runs, instead of
        // any connection error from the address.
        assertThrows(NetworkingBlockedInOfflineModeException::class.java) { call.execute() }
    }
}
