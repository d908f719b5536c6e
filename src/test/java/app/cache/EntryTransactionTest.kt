/*
 * Checks that EntryTransaction resumes its coroutine with the file size when a download is ready,
 * and with a Failure when the load fails. Each call suspends until the Glide-style callback
 * resumes the continuation.
 */
package app.cache

import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.CacheResult

@RunWith(RobolectricTestRunner::class)
class EntryTransactionTest {
    @Test
    fun aDownloadedFileGivesItsSizeAndAFailedLoadAFailure() {
        // The temporary file is 1234 bytes long and is deleted when the JVM exits.
        val file = File.createTempFile("art", ".jpg").apply { writeBytes(ByteArray(1234)); deleteOnExit() }
        val ready = runBlocking {
            // The lambda passed in measures the file. Here it is f.length(), so the success value
            // carries 1234.
            suspendCancellableCoroutine<Result<CacheResult>> { EntryTransaction(it) { f -> f.length() }.onResourceReady(file, null) }
        }
        assertEquals(Success(CacheResult(1234)), ready)
        val failed = runBlocking {
            suspendCancellableCoroutine<Result<CacheResult>> { EntryTransaction(it) { f -> f.length() }.onLoadFailed(null) }
        }
        // onLoadFailed with no exception still resumes the coroutine, with a Failure.
        assertTrue(failed is Failure)
    }
}
