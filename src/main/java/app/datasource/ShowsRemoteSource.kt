package app.datasource

import api.ShowApi
import app.model2.UpcomingEvent
import app.resolve.Result
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Groups the events API with a dispatcher; this class runs no calls itself.
 */
class ShowsRemoteSource (
    val apiService: ShowApi,
    val dispatcher: CoroutineDispatcher
) {
    /** The upcoming events, fetched with retries and mapped to the model. */
    suspend fun collectUpcomingShows(): Result<List<UpcomingEvent>> =
        fetchUpcomingEvents { collectUpcomingEvents(this) }
}
