/*
 * Follows HTTP redirects by requesting each URL and recursing on its Location header until there
 * is no redirect, an error occurs or the hop limit is reached.
 */
package app.audio

import app.log.TaggedLogger
import app.redirect.UrlRedirectResolver
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request

class UrlRedirectResolverImpl(
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher
) : UrlRedirectResolver {
    private val logger = TaggedLogger("UrlRedirectResolverImpl")

    /**
     * Each level makes one blocking call with execute(), so the whole redirect chain is resolved
     * on the calling thread.
     */
    override fun resolveRedirect(recurrenceCount: Int, url: String): String {
        val client = okHttpClient
        val request: Request = Request.Builder().url(url).build()

        val location: String?
        try {
            val response = client.newCall(request).execute()
            location = when (response.code) {
                300, 301, 302, 303 -> response.header("Location")
                307, 308 -> response.header("Location")
                else -> null
            }
            response.close()
        } catch (e: Exception) {
            logger.errorWithThrowable("Failed to unwrap redirect url: $url", e)
            return url
        }

        // At recurrenceCount 10 the current URL is returned without being followed, so a call
        // started at 0 makes at most ten hops.
        if (location == null || recurrenceCount == 10) return url
        return resolveRedirect(recurrenceCount + 1, location)
    }
}
