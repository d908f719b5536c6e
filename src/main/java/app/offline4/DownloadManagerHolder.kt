/*
 * Holds one Media3 DownloadManager instance, exposed read-only through its downloadManager
 * property.
 */
package app.offline4

import androidx.media3.exoplayer.offline.DownloadManager

class DownloadManagerHolder(val downloadManager: DownloadManager)
