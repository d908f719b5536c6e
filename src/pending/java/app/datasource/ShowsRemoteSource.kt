package app.datasource

import api.UpcomingEventsApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Groups the events API with a dispatcher; this class runs no calls itself.
 */
class ShowsRemoteSource (
    val apiService: UpcomingEventsApi,
    val dispatcher: CoroutineDispatcher
)
