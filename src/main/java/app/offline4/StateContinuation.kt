package app.offline4

/** Sets the stop reason of one download; a null reason resumes it. */
interface StateContinuation : DownloadServiceRequest {
    fun getDownloadId(): String

    fun getStopReason(): Int?
}
