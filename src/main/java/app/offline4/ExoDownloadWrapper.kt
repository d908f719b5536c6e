/*
 * Pairs a Media3 Download with its ContentKey and DownloadState as one value.
 */
package app.offline4

import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import androidx.media3.exoplayer.offline.Download

data class ExoDownloadWrapper(val download: Download, val id: ContentKey, val downloadState: DownloadState)
