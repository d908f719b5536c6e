package app.events

/** A screen's channel of events to its activity. */
class ActivityEventChannel(@Suppress("UNUSED_PARAMETER") variant: Int)
