package app.offline4

/**
 * Removes the download with given [downloadId].
 */
data class RemoveDownload(val downloadId: String) : DownloadServiceRequest
