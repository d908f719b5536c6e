package app.media

import inject.InstanceProvider

import networking.DefaultBinding

import okhttp3.logging.HttpLoggingInterceptor

class ExtensionProvider(val module: NetworkModule, val id: Int) :
    InstanceProvider {
    override fun get(): Any {
        // Id 0 gives a BASIC interceptor tagged "Offline_OkHttp". Any other id returns a
        // DefaultBinding, not an interceptor.
        when (id) {
            0 -> {
                val httpLoggingInterceptor = HttpLoggingInterceptor(
                    MediaComponentFactory(1)
                )
                httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                return httpLoggingInterceptor
            }

            else -> {
                return DefaultBinding()
            }
        }
    }
}
