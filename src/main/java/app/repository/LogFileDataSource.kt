package app.repository

import app.log.LogFileContentInfo
import app.log.LogFileMetadata
import app.log.LogLevel
import app.jobs.LogBufferWriter
import app.player.AndroidBuildInfo

/** A destination for log lines. */
interface LogFileDataSource {
    fun log(level: LogLevel, tag: String, message: String)

    fun logError(tag: String, message: String, throwable: Throwable)

    /** The stored file's size with its metadata, or null when no such file is stored. */
    fun readContentInfo(metadata: LogFileMetadata): LogFileContentInfo?

    fun deleteLogFile(filename: String)

    val buildInformation: AndroidBuildInfo

    /** Writes this session's log file, named by its delegateName. */
    val sessionLogBufferWriter: LogBufferWriter

    /** The names of the files stored in the log folder. */
    suspend fun getAllDescriptors(): List<String>

    fun bytesUsed(descriptor: String): Long
}
