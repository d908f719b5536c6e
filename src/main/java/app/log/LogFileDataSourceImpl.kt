package app.log

import app.resolve.EmptyContextProvider as CoroutineScopeWrapper
import app.repository.LogFileRepositoryImpl as LogFileRepository
import kotlinx.coroutines.launch

/**
 * Records this session's log metadata at construction and adds its file to [Logger.loggers], so the
 * app's log lines reach it, then trims stored logs in the background.
 */
class LogFileDataSourceImpl(
    val logFileRepository: LogFileRepository,
    coRoutineScope: CoroutineScopeWrapper,
) {
    init {
        // Start recording a new log file metadata for this session
        val logFileDataSource = logFileRepository.logFileDataSource
        val sessionId = logFileDataSource.sessionLogBufferWriter.delegateName
        val deviceName = "${logFileDataSource.buildInformation.manufacturer} ${logFileDataSource.buildInformation.model}"
        val appVersion = logFileDataSource.buildInformation.appVersion
        val androidVersion = logFileDataSource.buildInformation.systemVersion
        val sessionLogFileMetadata = LogFileMetadata(
            sessionId,
            deviceName,
            appVersion,
            androidVersion
        )
        logFileDataSource.log(
            LogLevel.INFO,
            TAG,
            """Starting session log file "$sessionId".
    Device: $deviceName
    app version: $appVersion
    OS version: Android $androidVersion"""
        )

        logFileRepository.sessionLogFileMetadata = sessionLogFileMetadata
        Logger.loggers.add(logFileDataSource)

        // The launch does not wait, so construction returns before sizes are summed or files
        // deleted.
        coRoutineScope.launch {
            // Trim the stored logs when they take up too much space
            val allDescriptors = logFileDataSource.getAllDescriptors()

            var totalBytesUsed = 0L
            allDescriptors.forEach { descriptor ->
                val bytesUsed = logFileDataSource.bytesUsed(descriptor)
                totalBytesUsed += bytesUsed
            }
            // 20 * 1024 * 1024 is 20,971,520 bytes; a total of exactly that size is kept.
            if (totalBytesUsed > 20 * 1024 * 1024) {
                logFileDataSource.log(
                    LogLevel.INFO,
                    TAG,
                    "All logs are using greater than allowed storage. Deleting all logs except the current session's log."
                )

                // Only descriptors read before summing are checked, and the one matching the
                // session descriptor at deletion time is kept.
                allDescriptors.forEach { descriptor ->
                    if (descriptor != logFileRepository.sessionLogFileMetadata.filename) {
                        logFileDataSource.deleteLogFile(descriptor)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "LogFileDataSourceImpl"
    }
}
