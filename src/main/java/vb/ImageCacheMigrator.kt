package vb

import android.content.Context
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves the image cache to a newer schema version by dropping the images that Glide's disk cache
 * holds under the older one; they are fetched again when next shown or primed.
 */
class ImageCacheMigrator(private val context: Context) {
    suspend fun migrate(fromVersion: Int, toVersion: Int): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            Glide.get(context).clearDiskCache()
            Success(Unit)
        } catch (e: Exception) {
            Failure(e)
        }
    }
}
