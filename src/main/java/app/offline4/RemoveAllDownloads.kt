package app.offline4

/** Removes every download. */
data object RemoveAllDownloads : DownloadServiceRequest
