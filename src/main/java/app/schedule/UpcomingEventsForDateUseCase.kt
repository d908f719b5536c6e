package app.schedule

import app.member.BelleTixSync
import app.model2.UpcomingEvent
import app.resolve.Result
import app.resolve.map
import app.resolve.zip
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import upcomingevents.UpcomingEventsRepositoryImpl

/**
 * The schedule screen's upcoming events of one day: all of them, those of the followed shows, or
 * those of one channel. A day is the calendar day of the given date in its own time zone.
 */
class UpcomingEventsForDateUseCase(
    private val upcomingEventsRepository: UpcomingEventsRepositoryImpl,
    private val belleTixSync: BelleTixSync,
) {
    suspend fun filterEventsForDay(date: DateTime): Result<List<UpcomingEvent>> =
        upcomingEventsRepository.getUpcomingEvents().map { events -> events.filter { it.isOn(date) } }

    /** The days that have upcoming events, at the start of each day in the device's time zone, earliest first. */
    suspend fun fetchUpcomingEvents(): Result<List<LocalDateTime>> =
        upcomingEventsRepository.getUpcomingEvents().map { events ->
            events.mapNotNull { it.startAt?.withZone(DateTimeZone.getDefault())?.toLocalDate()?.toLocalDateTime(LocalTime.MIDNIGHT) }.distinct().sorted()
        }

    /** The day's events of the shows that the member follows. */
    suspend fun filterByDate(date: DateTime): Result<List<UpcomingEvent>> =
        Result.zip(filterEventsForDay(date), belleTixSync.getBelleTix(belleTixSync.sortOrder.value)) { events, followed ->
            events.filter { event -> followed.any { it.id == event.show.id } }
        }

    /** The day's events of the shows played on the channel with the key [channel]. */
    suspend fun getUpcomingEvents(date: DateTime, channel: String): Result<List<UpcomingEvent>> =
        filterEventsForDay(date).map { events -> events.filter { event -> event.show.channels.orEmpty().any { it.key == channel } } }

    private fun UpcomingEvent.isOn(date: DateTime): Boolean =
        startAt?.withZone(date.zone)?.toLocalDate() == date.toLocalDate()
}
