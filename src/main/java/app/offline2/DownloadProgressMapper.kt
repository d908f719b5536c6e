/*
 * Converts each value that reaches emit into joda Durations and forwards the converted form to
 * downstream, sitting between a flow of database results and the collector that consumes them. The
 * branch that runs is fixed by mode for the lifetime of the instance.
 */
package app.offline2

import app.offline.cleanup.SyncableContent
import kotlinx.coroutines.flow.FlowCollector
import org.joda.time.Duration

/**
 * Maps offline storage rows to durations and passes them on to [downstream].
 * Mode 0 maps content rows to [SyncableContent]s, any other mode maps overall durations to a pair.
 */
class DownloadProgressMapper(
  val downstream: FlowCollector<Any?>,
  val mapper: OfflineContentRepository,
  val mode: Int,
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    when (mode) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val rows = value as List<OfflineContentWithPlayableAndEventualDuration>
        val items = rows.map { row ->
          val offlineContent = row.offlineContent
          val serverAvailableSeconds = offlineContent.serverAvailableDurationSeconds
          val serverAvailableDuration: Duration? =
            if (serverAvailableSeconds != null) Duration.standardSeconds(serverAvailableSeconds) else null
          val playableDuration: Duration = Duration.standardSeconds(row.playableDurationSeconds)
          val eventualDuration: Duration = Duration.standardSeconds(row.eventualUnplayedDurationSeconds)
          // True only while a refresh is running and no incomplete rows remain; a row with
          // refreshInProgress true and incompleteCount 2 gives false.
          val refreshingComplete = row.offlineContent.refreshInProgress && row.incompleteCount == 0L
          SyncableContent(
            offlineContent.contentId,
            serverAvailableDuration,
            playableDuration,
            eventualDuration,
            refreshingComplete
          )
        }
        downstream.emit(items)
      }
      else -> {
        // A null value is forwarded as a null pair, not as a pair of zero durations; otherwise the
        // first element is the playable duration and the second the unplayed playable duration.
        val durations = value as OfflineContentWithPlayableAndUnplayedDuration?
        val pair = if (durations != null) {
          Pair(
            Duration.standardSeconds(durations.playableDurationSeconds),
            Duration.standardSeconds(durations.unplayedPlayableDurationSeconds)
          )
        } else {
          null
        }
        downstream.emit(pair)
      }
    }
  }
}
