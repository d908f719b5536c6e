package app.repository

import app.log.LogLevel

/** A destination for log lines. */
interface LogFileDataSource {
    fun log(level: LogLevel, tag: String, message: String)

    fun logError(tag: String, message: String, throwable: Throwable)
}
