package app.likes

/** No pending one-off event for the likes screen. */
object IdleEvent
