/*
 * Pairs a DownloadState with an expiry time that may be null.
 */
package app.channels

import app.offline.cleanup.DownloadState
import org.joda.time.DateTime

data class SkipInfo(

    val state: DownloadState,

    val expiresAt: DateTime?)
