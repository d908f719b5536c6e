package app.mapping

import app.offline.cleanup.DownloadState

/** A media3 download state (Download.STATE_*) as the offline content's state; any other value gives null. */
fun Int.toDownloadState(): DownloadState? {
    return when (this) {
        0 -> DownloadState.QUEUED
        1 -> DownloadState.STOPPED
        2 -> DownloadState.DOWNLOADING
        3 -> DownloadState.COMPLETED
        4 -> DownloadState.FAILED
        5 -> DownloadState.REMOVING
        7 -> DownloadState.RESTARTING
        else -> null
    }
}
