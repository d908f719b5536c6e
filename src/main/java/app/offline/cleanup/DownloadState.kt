package app.offline.cleanup

/**
 * Where an offline download stands.
 */
enum class DownloadState {
    QUEUED,
    STOPPED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    REMOVING,
    RESTARTING,
}
