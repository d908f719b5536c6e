/*
 * Checks that starting a log session deletes older gzip logs once the directory goes over twenty
 * megabytes, but never the session log. startSession wires the jobs log source and
 * LogFileRepositoryImpl, builds this package's LogFileDataSourceImpl over them and waits for all
 * work launched on the shared Job. Files are created at set lengths with
 * RandomAccessFile.setLength, so only their sizes matter.
 */
package app.log

import app.coroutine.ApplicationScope
import app.jobs.GZipFileWriter
import app.jobs.LogFileMetadataStorage
import app.jobs.SafeLogBufferWriter
import app.player.AndroidBuildInfo
import app.repository.LogFileRepositoryImpl
import app.storage.FileStorageConfig
import app.storage.MemoryKeyValueStore
import com.squareup.moshi.Moshi
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogFileDataSourceImplTest {
    private val job = Job()

    private fun startSession(dir: File): LogFileRepositoryImpl {
        val storage = FileStorageConfig(dir, Dispatchers.IO)
        val source = app.jobs.LogFileDataSourceImpl(
            AndroidBuildInfo("agent"), dir.path,
            SafeLogBufferWriter(storage, GZipFileWriter(File(dir, "session.gz"), 1_000_000)),
            SafeLogBufferWriter(storage, GZipFileWriter(File(dir, "support.gz"), 1_000_000)),
            ApplicationScope(job + Dispatchers.Default),
        )
        val repository = LogFileRepositoryImpl(source, LogFileMetadataStorage(MemoryKeyValueStore(), Moshi.Builder().build()))
        // The instance is not kept; the work it starts runs on the shared scope and is awaited on
        // the next line.
        LogFileDataSourceImpl(repository, ApplicationScope(job + Dispatchers.Default))
        runBlocking { while (job.children.any()) job.children.forEach { it.join() } }
        return repository
    }

    /**
     * setLength extends the file with unspecified content, which is enough here because only its
     * length is measured.
     */
    private fun File.sized(bytes: Long) = apply { RandomAccessFile(this, "rw").use { it.setLength(bytes) } }

    @Test
    fun logsOverTwentyMegabytesAreDeletedExceptTheSessionLog() {
        val dir = java.nio.file.Files.createTempDirectory("logs").toFile()
        File(dir, "session.gz").sized(10)
        // Together with the 10-byte session file this makes exactly 20 MiB (10 + 20 * 1024 * 1024
        // - 10), which the first session leaves in place.
        File(dir, "old.gz").sized(20L * 1024 * 1024 - 10)
        val repository = startSession(dir)
        // The session log name matches the file given to the session GZipFileWriter.
        assertEquals("session.gz", repository.sessionLogFileMetadata.filename)
        assertEquals(setOf("old.gz", "session.gz"), dir.list()!!.toSet())

        // One more byte takes the total past 20 MiB, so the second session deletes every file
        // except session.gz.
        File(dir, "older.gz").sized(1)
        startSession(dir)
        assertEquals(setOf("session.gz"), dir.list()!!.toSet())
        dir.deleteRecursively()
    }
}
