package app.schedule

import app.episodes.RadioShowEventState

/** The shows of a freshly loaded date, in their original order. */
data class EventsLoaded(val shows: List<RadioShowEventState>) : EventsState()
