package app.offline4

/**
 * Stops the download with given [downloadId].
 */
data class StopDownload(private val downloadId: String, private val stopReason: Int = 1) : StateContinuation {

    override fun getDownloadId() = downloadId

    /**
     * Returns 1 unless another reason was given at construction.
     */
    override fun getStopReason() = stopReason
}
