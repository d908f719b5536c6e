package app.downloads

/** A download that the download manager gave up on, by its download id. */
data class DownloadFailedEvent(val downloadId: String)
