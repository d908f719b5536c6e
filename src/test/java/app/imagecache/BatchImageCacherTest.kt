/*
 * Runs BatchImageCacher over two file URIs through a real ImageRepositoryImpl: one points at a
 * 300-byte temp file and one at a file that does not exist. The batch runs on Dispatchers.IO while
 * idleUntil polls every 10 ms. The test then expects a Failure wrapping ImageBatchCachingException
 * with exactly one cause, while the shared AtomicLong still counts the 300 bytes of the image that
 * did cache.
 */
package app.imagecache

import app.cache.GlideFileFetcher
import app.resolve.Failure
import com.obrezo.domain.image.ImageBatchCachingException
import imageurl.ImageUrlResolvingDataSource
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class BatchImageCacherTest {
    @Test
    fun oneFailedImageFailsTheBatchWhileCachedBytesStillCount() {
        val context = RuntimeEnvironment.getApplication()
        val image = File.createTempFile("cover", ".png").apply { writeBytes(ByteArray(300) { 7 }) }
        // The nanoTime suffix keeps this name from matching a file already in the temp directory,
        // so this URI cannot resolve.
        val missing = File(image.parentFile, "missing-${System.nanoTime()}.png")
        val repository = ImageRepositoryImpl(ImageUrlResolvingDataSource(context), GlideFileFetcher(context), CoroutineScope(Dispatchers.IO), 2)
        val total = AtomicLong()

        val batch = CoroutineScope(Dispatchers.IO).async {
            BatchImageCacher(setOf(image.toURI().toString(), missing.toURI().toString()), repository, total)()
        }
        idleUntil(step = java.time.Duration.ofMillis(10)) { batch.isCompleted }

        val result = batch.getCompleted() as Failure
        assertEquals(1, (result.throwable as ImageBatchCachingException).causes.size)
        assertEquals(300L, total.get())
        image.delete()
    }
}
