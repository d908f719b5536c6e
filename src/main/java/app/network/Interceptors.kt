package app.network

import app.connectivity2.DisconnectedState
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.NetworkingBlocker
import com.obrezo.framework.networking.errors.NetworkingBlockedInOfflineModeException
import http.createHttpResponseException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Ends every request with NetworkingBlockedInOfflineModeException while [networkingBlocker] is
 * blocked. The graph builds it without one: it is then the blocker itself, the one the clients
 * add and the connectivity mode manager sets.
 */
class NetworkingBlockerInterceptor(private val networkingBlocker: NetworkingBlocker? = null) : NetworkingBlocker(), Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if ((networkingBlocker ?: this).isBlocked()) throw NetworkingBlockedInOfflineModeException()
        return chain.proceed(chain.request())
    }
}

/** Sends [apiUserAgent] as the User-Agent of every request. */
class InstallTrackingInterceptor(private val apiUserAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", apiUserAgent).build())
}

/** The clients name the user-agent interceptor both ways. */
typealias UserAgentInterceptor = InstallTrackingInterceptor

/**
 * Adds the signed-in member's api_key, read for each request from [apiKey], to the request's query;
 * nothing while [apiKey] has none (nobody signed in).
 */
class MemberAuthenticationInterceptor(private val apiKey: () -> String? = { null }) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val key = apiKey() ?: return chain.proceed(chain.request())
        val url = chain.request().url.newBuilder().setQueryParameter("api_key", key).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}

/** Fails a request at once with an IOException while [monitor] sees no internet. */
class ConnectivityInterceptor(private val monitor: InternetConnectivityMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (monitor.state.value is DisconnectedState) throw IOException("No internet connection")
        return chain.proceed(chain.request())
    }
}

/** Turns an error response into an HttpResponseException carrying its status, URL and field errors. */
open class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) return response
        val body = response.body?.string()
        response.close()
        throw createHttpResponseException(response, body, chain.request().url.toString())
    }
}

/** Each Pre* interceptor sits directly before its counterpart and passes the request on unchanged. */
object PreLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

object PreAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

object PreErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
