package app.schedule

import app.artwork.ResolvedRadioContent
import app.channels.CacheAvailabilityChecker
import app.model2.UpcomingEvent
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import upcomingevents.UpcomingEventsRepositoryImpl

/** Finds the scheduled show on air now on the channel that the player plays. */
class GetCurrentlyAiringChannelEventUseCase(
    private val upcomingEventsRepository: UpcomingEventsRepositoryImpl,
    private val isCurrentlyAiringUseCase: IsCurrentlyAiringUseCase,
    private val playerContentUseCase: CacheAvailabilityChecker,
) {
    /** Success(null) when no channel plays or nothing is on air on it; a failed schedule read fails. */
    suspend fun execute(): Result<UpcomingEvent?> {
        val channel = (playerContentUseCase.getCurrentInfo() as? ResolvedRadioContent)?.channel ?: return Success(null)
        return when (val events = upcomingEventsRepository.getUpcomingEvents()) {
            is Success -> Success(events.value.firstOrNull { event ->
                event.show.channels?.any { it.id == channel.id } == true && isCurrentlyAiringUseCase.isUpcomingEventActive(event)
            })
            is Failure -> events
        }
    }
}
