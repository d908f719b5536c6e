package app.repository

import app.log.LogFileContentInfo
import app.log.LogFileMetadata
import app.log.LogLevel

/** A destination for log lines. */
interface LogFileDataSource {
    fun log(level: LogLevel, tag: String, message: String)

    fun logError(tag: String, message: String, throwable: Throwable)

    /** The stored file's size with its metadata, or null when no such file is stored. */
    fun readContentInfo(metadata: LogFileMetadata): LogFileContentInfo?

    fun deleteLogFile(filename: String)
}
