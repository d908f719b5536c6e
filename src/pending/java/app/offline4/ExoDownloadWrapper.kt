package app.offline4

import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import j7.c_2

/**
 * Data class, so wrappers are equal only when download, id and state all match.
 */
data class ExoDownloadWrapper(val download: c_2, val id: ContentKey, val downloadState: DownloadState)
