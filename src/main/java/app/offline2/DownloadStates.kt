package app.offline2

import app.offline.cleanup.DownloadState

/**
 * Every state in activeStates is also in inactiveStates, because only FAILED and REMOVING are left
 * out.
 */
internal object DownloadStates {

  /** Every download state except [DownloadState.FAILED] and [DownloadState.REMOVING]. */
  val inactiveStates = DownloadState.entries.toSet() -
    setOf(DownloadState.FAILED, DownloadState.REMOVING)

  /** States of a download that is still being fetched. */
  val activeStates = setOf(
    DownloadState.DOWNLOADING,
    DownloadState.QUEUED,
    DownloadState.RESTARTING
  )
}
