/*
 * Checks that LogFileDataSourceImpl buffers log lines and writes them to both the session and the
 * support gzip file only when the fiftieth line arrives. The writes run as children of the test's
 * Job on Dispatchers.Default, and settle waits for them before each check. After 49 info lines no
 * session file exists yet. One error line with its exception makes 50, and both files then hold
 * the 49 lines plus the error text and its exception line.
 */
package app.jobs

import app.coroutine.ApplicationScope
import app.log.LogLevel
import app.player.AndroidBuildInfo
import app.storage.FileStorageConfig
import java.io.File
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogFileDataSourceImplTest {
    private val job = Job()

    /**
     * The while checks the children again after each round of joins, so it returns only once the
     * job has no children left.
     */
    private fun settle() = runBlocking { while (job.children.any()) job.children.forEach { it.join() } }

    @Test
    fun everyFiftiethLineFlushesTheBufferToBothLogFiles() {
        val dir = java.nio.file.Files.createTempDirectory("logs").toFile()
        val storage = FileStorageConfig(dir, Dispatchers.IO)
        val session = File(dir, "session.gz")
        val support = File(dir, "support.gz")
        val source = LogFileDataSourceImpl(
            AndroidBuildInfo("agent"), dir.path,
            SafeLogBufferWriter(storage, GZipFileWriter(session, 1_000_000)),
            SafeLogBufferWriter(storage, GZipFileWriter(support, 1_000_000)),
            ApplicationScope(job + Dispatchers.Default),
        )
        repeat(49) { source.log(LogLevel.INFO, "Test", "line $it") }
        settle()
        // 49 lines stay in the buffer, so nothing has been written yet.
        assertFalse(session.exists())

        source.logError("Test", "failed", IllegalStateException("boom"))
        settle()
        for (file in listOf(session, support)) {
            val text = GZIPInputStream(file.inputStream()).bufferedReader().use { it.readText() }
            assertEquals(49, Regex("Test line \\d+").findAll(text).count())
            assertEquals(1, Regex("Test failed\njava.lang.IllegalStateException: boom").findAll(text).count())
        }
        dir.deleteRecursively()
    }
}
