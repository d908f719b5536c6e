package app.media

import app.log.Logger
import dagger.internal.Provider

import app.network.MemberAuthenticationInterceptor as DefaultBinding

import okhttp3.logging.HttpLoggingInterceptor

class ExtensionProvider(val module: NetworkModule, val id: Int, val apiKey: () -> String? = { null }) :
    Provider<Any> {
    override fun get(): Any {
        // Id 0 gives a BASIC interceptor tagged "Offline_OkHttp". Any other id returns the member
        // authentication interceptor that the API client adds, reading the key from [apiKey].
        when (id) {
            0 -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    HttpLoggingInterceptor.Logger { message -> Logger.log("Offline_OkHttp", message) }
                )
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                return httpLoggingInterceptor
            }

            else -> {
                return DefaultBinding(apiKey)
            }
        }
    }
}
