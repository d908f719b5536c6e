/*
 * Runs LogFileRepositoryImpl over metadata saved in a MemoryKeyValueStore and a LogFileDataSource
 * object that gives content info for every file except "gone" and records each deleted filename.
 * The test checks which files are listed and in what order, then what cleanupLogFiles deletes and
 * what metadata it leaves stored.
 */
package app.repository

import app.jobs.LogFileMetadataStorage
import app.log.LogFileContentInfo
import app.log.LogFileMetadata
import app.log.LogLevel
import app.storage.MemoryKeyValueStore
import com.obrezo.framework.shared.dto.LogFileMetadataDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogFileRepositoryImplTest {
    private val deleted = mutableListOf<String>()
    private val dataSource = object : LogFileDataSource {
        override fun log(level: LogLevel, tag: String, message: String) {}
        override fun logError(tag: String, message: String, throwable: Throwable) {}
        override fun readContentInfo(metadata: LogFileMetadata) =
            if (metadata.filename == "gone") null else LogFileContentInfo(metadata, 10)
        override fun deleteLogFile(filename: String) { deleted += filename }
        override val buildInformation get() = TODO()
        override val sessionLogBufferWriter get() = TODO()
        override suspend fun getAllDescriptors() = TODO()
        override fun bytesUsed(descriptor: String) = TODO()
    }

    @Test
    fun listsReadableFilesNewestFirstAndCleanupKeepsTheNewest() = runBlocking {
        val store = LogFileMetadataStorage(MemoryKeyValueStore(), Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        val stored = listOf("1", "4", "gone", "2").map { LogFileMetadataDto(it, "Pixel", "1.0", "14") }
        // Writes the list under "logFiles" through the storage's own Moshi adapter for Wrap, so
        // the repository reads it as previously saved metadata.
        store.keyValuePersistence.put("logFiles", store.moshi.adapter(LogFileMetadataStorage.Wrap::class.java).toJson(LogFileMetadataStorage.Wrap(stored)))
        val repository = LogFileRepositoryImpl(dataSource, store)
        // The current session's file "5" is listed along with the stored ones.
        repository.sessionLogFileMetadata = LogFileMetadata("5", "Pixel", "1.0", "14")

        // "gone" is left out because it has no content info. The rest, including session file "5",
        // come back as 5, 4, 2, 1.
        assertEquals(listOf("5", "4", "2", "1"), repository.fetchLogFiles().map { it.metadata.filename })
        repository.cleanupLogFiles(2)
        // With a limit of 2, files 4, 2 and 1 are deleted in that order, and the stored metadata
        // afterwards holds "gone" and "5".
        assertEquals(listOf("4", "2", "1"), deleted)
        assertEquals(listOf("gone", "5"), store.readLogFiles().map { it.filename })
    }
}
