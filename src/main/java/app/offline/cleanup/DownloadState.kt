package app.offline.cleanup

/**
 * State of one offline track download, as the media3 download states map onto it.
 */
enum class DownloadState {
    QUEUED,
    STOPPED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    REMOVING,
    RESTARTING
}
