/*
 * Lists and prunes log files. Both operations start from collectUniqueLogFiles, which merges
 * stored metadata with the session file; cleanupLogFiles also deletes surplus files and rewrites
 * the stored list. sessionLogFileMetadata must be set before either is called.
 */
package app.repository

import app.jobs.LogFileMetadataStorage
import app.log.LogFileContentInfo
import app.log.LogFileMetadata
import app.log.TaggedLogger
import com.obrezo.framework.shared.dto.LogFileMetadataDto

class LogFileRepositoryImpl(
    val logFileDataSource: LogFileDataSource,
    private val logFileMetadataStorage: LogFileMetadataStorage
) {

    private val logger = TaggedLogger("LogFileRepositoryImpl")

    suspend fun fetchLogFiles(): List<LogFileContentInfo> {
        // Files whose content info reads as null are dropped; the rest sort by filename, highest
        // first.
        return collectUniqueLogFiles().mapNotNull { logFileMetadata ->
            logFileDataSource.readContentInfo(logFileMetadata)
        }.sortedByDescending { it.metadata.filename }
    }

    suspend fun cleanupLogFiles(keep: Int) {
        val logFiles = collectUniqueLogFiles()
            .sortedByDescending { it.filename }
            .also {
                logger.info("cleanup: got ${it.size} log files")
            }

        // Filenames sort descending, so with keep 2 and files c, b, a only a is deleted; keep 0
        // removes every file, including the session one.
        val keptLogFiles = logFiles.take(keep)

        // delete every log file that is not kept from storage
        logFiles.minus(keptLogFiles.toSet()).forEach {
            logFileDataSource.deleteLogFile(it.filename)
        }

        // update the list of available log files in persistence
        val adapter = logFileMetadataStorage.moshi.adapter(LogFileMetadataStorage.Wrap::class.java)
        val trackedLogFiles = keptLogFiles.map {
            LogFileMetadataDto(
                it.filename,
                it.deviceName,
                it.appVersion,
                it.osVersion
            )
        }
        // Only kept files are written back as JSON under "logFiles", replacing the stored list.
        logFileMetadataStorage.keyValuePersistence.putString(
            "logFiles",
            adapter.toJson(LogFileMetadataStorage.Wrap(trackedLogFiles))
        )
    }

    /**
     * distinctBy keeps the first entry per filename, so the session metadata wins over a stored
     * duplicate.
     */
    private suspend fun collectUniqueLogFiles(): List<LogFileMetadata> {
        return logFileMetadataStorage.readLogFiles()
            .toMutableList()
            .apply { add(0, sessionLogFileMetadata) } // always put the session log file first
            .distinctBy { it.filename } // remove duplicates
    }

    lateinit var sessionLogFileMetadata: LogFileMetadata
}
