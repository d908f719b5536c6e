package app.log

/**
 *  An item in the list of log files that identifies the log file itself,
 *  and contains details about the device, application, and OS.
 */
data class LogFileMetadata(
    val filename: String,
    val deviceName: String,
    val appVersion: String,
    val osVersion: String
)
