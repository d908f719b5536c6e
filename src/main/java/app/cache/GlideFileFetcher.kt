package app.cache

import android.content.Context
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads images into Glide's disk cache, so they show later without a connection.
 */
class GlideFileFetcher(private val context: Context) {

    /** Caches one image; the result is the size of the cached file in bytes. */
    suspend fun downloadFile(url: String): Result<Long> = withContext(Dispatchers.IO) {
        try {
            Success(Glide.with(context).downloadOnly().load(url).submit().get().length())
        } catch (e: Exception) {
            Failure(e)
        }
    }

    /** Caches each image in turn; an image that fails is skipped. */
    suspend fun cacheImage(urls: Set<String>) {
        urls.forEach { downloadFile(it) }
    }
}
