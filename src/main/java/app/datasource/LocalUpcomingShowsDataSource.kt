/*
 * Holds the current upcoming events in a state flow for collectors to observe; updateUpcomingShows
 * replaces that list and logs its size with one line per event description.
 */
package app.datasource

import app.log.TaggedLogger
import app.model2.UpcomingEvent
import kotlinx.coroutines.flow.MutableStateFlow

class LocalUpcomingShowsDataSource {
  private val logger = TaggedLogger("LocalUpcomingShowsDataSourceImpl")
  var cachedShows: List<UpcomingEvent> = emptyList()
  val upcomingShows = MutableStateFlow(emptyList<UpcomingEvent>())
  private var pendingState: Set<String> = emptySet()

  fun updateUpcomingShows(shows: List<UpcomingEvent>) {
    // A StateFlow emits only when the new list differs, by equals, from the current one.
    upcomingShows.value = shows
    val count = upcomingShows.value.size
    val events = buildString {
      for (event in upcomingShows.value) {
        append("\n    - " + event.describe())
      }
    }
    logger.info("updateUpcomingShows: upcoming events ($count) are now:$events")
  }
}
