package app.media

import inject.InstanceProvider

import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptorProvider(val module: NetworkModule, val id: Int) :
    InstanceProvider {
    override fun get(): Any {
        // Id 0 gives BASIC logging tagged "OkHttp" (factory kind 2). Any other id gives HEADERS
        // logging tagged "OkHttp_headers" (kind 0).
        when (id) {
            0 -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    MediaComponentFactory(2)
                )
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                return httpLoggingInterceptor
            }

            else -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    MediaComponentFactory(0)
                )
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
                return httpLoggingInterceptor
            }
        }
    }
}
