package upcomingevents

import app.model2.UpcomingEvent

/** The upcoming events marked as skipped for the content that plays; the player clears them when its content resets. */
class SkipMarks {
    var marks: List<UpcomingEvent> = emptyList()
}
