package app.followed

import app.connection.NetworkType
import app.consent.DataPreferences
import app.episodes.RadioShowDetailsViewModel
import app.networking.toRadioRoutine
import app.ordering.ItemOrdering
import app.playlist.RadioRoutine
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesDto
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesWrapperDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import org.joda.time.format.ISODateTimeFormat
import app.player.session.RemoteOnlineTracksDataSource

suspend fun ApiServiceHolder.postFollowedChannels(
    accountId: Long,
    request: FollowedChannelsRequestDto
) = apiService.postFollowedChannels(accountId, request)

suspend fun FollowedItemsRepository.getBelleTix(accountId: Long, ordering: ItemOrdering): Result<*> {
    val orderParam = when (ordering) {
        ItemOrdering.NAME_ASC -> "name_sort+asc"
        ItemOrdering.NAME_DESC -> "name_sort+desc"
        ItemOrdering.CHANNEL_NAME_ASC -> "channel_sort+asc"
        ItemOrdering.CHANNEL_NAME_DESC -> "channel_sort+desc"
        // Unlike the others, this value has no direction suffix.
        ItemOrdering.FOLLOW_DATE -> "follow_date"
        ItemOrdering.POPULARITY -> "popularity_sort+desc"
        ItemOrdering.LATEST -> "newest_sort+desc"
        else -> {
            // An unmapped ordering is logged and sent as an empty order parameter instead of
            // failing.
            followedItemsLogger.error("Unsupported ItemOrdering to query param mapping attempt for: $ordering")
            ""
        }
    }

    // The order parameter is passed through unchanged as the query value.
    return apiService.getBelleTix(accountId, orderParam)
}

suspend fun RadioShowDetailsViewModel.getShow(
    slug: String?,
    showId: Long
): Result<*> {

    // The slug lookup comes first. The id is used when there is no slug or the slug finds nothing.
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
    // Logs every call, including the connection class sent to the API.
    logger.info("getContinueRadioRoutine(routineId=$routineId, connectionClass=$connectionClass)")
    // Only a Success is mapped to a RadioRoutine. A Failure keeps its original exception.
    return when (val result = api.getRoutine(routineId, connectionClass.value)) {
        is Success -> Success(result.value.toRadioRoutine())
        is Failure -> Failure(result.exception)
    }
}

suspend fun RemoteDataPreferencesDataSource.updateDataPreferences(
    accountId: Long,
    dataPreferences: DataPreferences
): Result<*> {
    // Formatted as ISO 8601 to whole seconds with a zone offset. A null consent time stays null.
    val consentedAt = dataPreferences.consentedAt?.let { ISODateTimeFormat.dateTimeNoMillis().print(it) }
    return apiService.saveDataPreferences(
        accountId, DataPreferencesWrapperDto(
            DataPreferencesDto(
                consentedAt,
                dataPreferences.newsletters,
                dataPreferences.marketingAndPromotions,
                dataPreferences.personalizeAds,
                dataPreferences.gdprApplies,
            )
        )
    )
}
