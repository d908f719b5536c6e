package app.schedule

import app.episodes.RadioShowEventState

/** The same shows with their follow, live and cache states rebuilt. */
data class EventsUpdated(val shows: List<RadioShowEventState>) : EventsState()
