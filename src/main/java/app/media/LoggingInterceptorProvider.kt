/*
 * Builds a new OkHttp HttpLoggingInterceptor on each get() call and returns it as Any. The id
 * given at construction picks its tag and level, and every log message is passed on to Logger.log.
 */
package app.media

import app.log.Logger
import dagger.internal.Provider

import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptorProvider(val module: NetworkModule, val id: Int) :
    Provider<Any> {
    override fun get(): Any {
        // Id 0 gives BASIC logging tagged "OkHttp". Any other id gives HEADERS
        // logging tagged "OkHttp_headers".
        when (id) {
            0 -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    HttpLoggingInterceptor.Logger { message -> Logger.log("OkHttp", message) }
                )
                // BASIC logs only the request and response lines.
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                return httpLoggingInterceptor
            }

            else -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    HttpLoggingInterceptor.Logger { message -> Logger.log("OkHttp_headers", message) }
                )
                // HEADERS logs those lines plus the request and response headers, but no bodies.
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
                return httpLoggingInterceptor
            }
        }
    }
}
