/*
 * Pairs a log file's metadata with its size in bytes.
 */
package app.log

data class LogFileContentInfo(
    val metadata: LogFileMetadata,
    val sizeBytes: Long,
)
