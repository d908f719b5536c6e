package app.offline4

/** A command for the offline download service. */
interface DownloadServiceRequest
