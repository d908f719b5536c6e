package app.offline4

/**
 * Resumes the download with given [downloadId].
 */
data class ResumeDownload(private val downloadId: String) : StateContinuation {

    override fun getDownloadId() = downloadId

    /**
     * Null stop reason marks a resume, unlike StopDownload's numeric reason.
     */
    override fun getStopReason() = null
}
