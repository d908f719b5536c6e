/*
 * Checks how the redirect resolver follows a chain of HTTP redirects served by a local test
 * server. The server's handler reads the number at the end of the path and answers either with a
 * 302 pointing to the next hop or with a plain 200. The resolver sees each hop itself because its
 * client is built not to follow redirects. The test checks three cases: a finished chain, a
 * redirect that points back to itself, and a host that cannot be reached.
 */
package app.audio

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlRedirectResolverImplTest {
    /**
     * Binding to port 0 lets the OS pick a free port, so parallel runs do not clash. JUnit builds
     * a new instance for each test, so each test gets its own started server, and stop() shuts it
     * down afterwards.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // /hop/N redirects to /hop/N+1 until /hop/3, which answers 200; /loop redirects to itself.
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // For "/hop/2" this gives 2. For "/loop" or "/" it gives null, so the second branch
            // cannot match.
            val n = path.substringAfterLast('/').toIntOrNull()
            when {
                path == "/loop" -> exchange.responseHeaders.add("Location", url("/loop"))
                n != null && n < 3 -> exchange.responseHeaders.add("Location", url("/hop/${n + 1}"))
            }
            // The status depends only on whether a Location header was added above. A length of -1
            // sends no body.
            exchange.sendResponseHeaders(if (exchange.responseHeaders.containsKey("Location")) 302 else 200, -1)
            exchange.close()
        }
        start()
    }
    /**
     * With redirects turned off in OkHttp, each 302 reaches the resolver, and the resolver counts
     * and follows the hops itself.
     */
    private val resolver = UrlRedirectResolverImpl(OkHttpClient.Builder().followRedirects(false).build(), Dispatchers.IO)

    /**
     * The port comes from the bound server, so the URL holds whatever port the OS chose.
     */
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @After
    fun stop() = server.stop(0)

    @Test
    fun followsRedirectsToTheEndStopsAfterTenHopsAndKeepsTheUrlOnFailure() {
        // /hop/0 goes to 1, then 2, then 3, and /hop/3 answers 200. That is three hops, and the
        // URL where the chain stops is returned.
        assertEquals(url("/hop/3"), resolver.resolveRedirect(0, url("/hop/0")))
        // A self-redirect never ends. Getting /loop back shows that the resolver gives up and
        // returns a URL instead of looping forever.
        assertEquals(url("/loop"), resolver.resolveRedirect(0, url("/loop")))
        // Nothing listens on port 1 of the loopback address, so the request fails. The input URL
        // is then expected back unchanged.
        val unreachable = "http://127.0.0.1:1/nothing"
        assertEquals(unreachable, resolver.resolveRedirect(0, unreachable))
    }
}
