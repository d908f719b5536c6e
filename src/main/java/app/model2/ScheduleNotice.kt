package app.model2

/** Whether the player shows the notice that a scheduled show is starting. */
sealed interface ScheduleNotice

/** The notice for [event] is shown. */
data class Shown(val event: UpcomingEvent) : ScheduleNotice

/** No notice is shown. */
object Hidden : ScheduleNotice
