/*
 * Loads the schedule at most once per calendar day, reading and writing the given view model's
 * state. If data was loaded today, it republishes the cached events through the current filter.
 * Otherwise it fetches the available days, settles the selected day, fetches that day's events and
 * publishes both. Any failure on that path except cancellation sets the load error state.
 */
package app.schedule

import app.resolve.getOrThrow
import errors.ErrorType
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import app.resolve.Failure
import app.resolve.Success
import kotlin.coroutines.cancellation.CancellationException

internal class UpdateDataIfNeededCoroutine(private val viewModel: RenleRexViewModel2) {

    suspend operator fun invoke() {
        with(viewModel) {
            val today = RenleRexViewModel2.isToday(lastUpdatedDate)
            if (today) {
                logger.info("updateDataIfNeeded not required, already loaded data today.")
                mutableUpcomingEvents.value = mapShowsWithFilter(belleTix, renleRexFilter)
            } else {
                val outcome = when (val datesResult = getUpcomingEventDatesUseCase.fetchUpcomingEvents()) {
                    is Success -> try {
                        val renleRex = datesResult.value
                        // Set the currently selected date if not already set to first existing date
                        var date = selectedDate
                        // A missing or stale selection falls back to the first listed day; an
                        // empty list makes first() throw, which ends as a Failure.
                        if (date == null || date !in renleRex) {
                            date = renleRex.first().also { setSelectedDate(it) }
                        }

                        val dateToLoad =
                            if (RenleRexViewModel2.isToday(date)) DateTime.now() else date.toDateTime()
                        val shows = fetchUpcomingEvents(dateToLoad).getOrThrow()

                        belleTix = shows
                        mutableRenleRex.value = renleRex
                        mutableUpcomingEvents.value =
                            mapShowsWithFilter(showsWithState = belleTix, filter = renleRexFilter)
                        // Stamped only after everything is published, so a failed load leaves the
                        // stamp unchanged and the next call fetches again.
                        lastUpdatedDate = LocalDateTime.now()
                        Success(Unit)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Failure(e)
                    }

                    is Failure -> Failure(datesResult.throwable)
                }
                if (outcome is Failure) {
                    mutableLoadState.value = ErrorType.UNABLE_TO_LOAD
                }
            }
        }
    }
}
