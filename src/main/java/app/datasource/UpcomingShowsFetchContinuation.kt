/*
 * Runs upcoming-events API calls through executeApiCall, either at its default priority or at
 * Priority.VERY_LONG. Only fetchUpcomingEvents maps the received DTOs to model events.
 */
package app.datasource

import app.events.toUpcomingEvent
import app.model2.UpcomingEvent
import app.network.retryWithBackoffDefaults as executeApiCall
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.shared.dto.UpcomingEventDto
import network.Priority

/** Runs [block] as an API call and maps the received DTOs to upcoming events. */
internal suspend fun fetchUpcomingEvents(
    block: suspend () -> Result<List<UpcomingEventDto>>,
): Result<List<UpcomingEvent>> {
    val result = executeApiCall(block = block)
    // The Failure is rebuilt with the same throwable because the success type changes from DTOs to
    // events.
    return when (result) {
        is Success -> Success(result.value.map { it.toUpcomingEvent() })
        is Failure -> Failure(result.throwable)
    }
}


/**
 * Invokes block once, with no executeApiCall wrapping and no mapping.
 */
internal suspend fun runUpcomingShowsBlock(
    block: suspend () -> Unit,
) {
    block()
}


/**
 * Unlike fetchUpcomingEvents, this returns the raw DTO list, so the caller must do any mapping.
 */
internal suspend fun retryUpcomingShowsBlockVeryLong(
    block: suspend () -> Result<List<UpcomingEventDto>>,
): Result<List<UpcomingEventDto>> {
    return executeApiCall(Priority.VERY_LONG, block = block)
}


/**
 * Same as the VERY_LONG variant, but executeApiCall runs at its default priority.
 */
internal suspend fun retryUpcomingShowsBlock(
    block: suspend () -> Result<List<UpcomingEventDto>>,
): Result<List<UpcomingEventDto>> {
    return executeApiCall(block = block)
}
