/*
 * Suspend extensions that forward to data sources: posting followed channels, loading a show by
 * slug or by id, and fetching a routine mapped into a RadioRoutine.
 */
package app.followed

import app.connection.NetworkType
import app.episodes.RadioShowDetailsViewModel
import app.networking.toRadioRoutine
import app.playlist.RadioRoutine
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import app.player.session.RemoteOnlineTracksDataSource

suspend fun ApiServiceHolder.postFollowedChannels(
    accountId: Long,
    request: FollowedChannelsRequestDto
) = apiService.postFollowedChannels(accountId, request)

suspend fun RadioShowDetailsViewModel.getShow(
    slug: String?,
    showId: Long
): Result<*> {

    // The slug lookup is tried first. Only a null slug or a null slug result falls back to the
    // lookup by id.
    if (slug != null) {
        val showFromSlug = getShowUseCase.repository.dataSource.getShowBySlug(slug)
        if (showFromSlug != null) {
            return showFromSlug
        }
    }

    return getShowUseCase.repository.dataSource.getShow(showId)
}

suspend fun RemoteOnlineTracksDataSource.getContinueRadioRoutine(
    routineId: Long,
    connectionClass: NetworkType
): Result<RadioRoutine> {
    logger.info("getContinueRadioRoutine(routineId=$routineId, connectionClass=$connectionClass)")
    // Passes the connection's value to the API. A Success is mapped with toRadioRoutine, and a
    // Failure is rebuilt with the same exception.
    return when (val result = api.getRoutine(routineId, connectionClass.value)) {
        is Success -> Success(result.value.toRadioRoutine())
        is Failure -> Failure(result.exception)
    }
}
