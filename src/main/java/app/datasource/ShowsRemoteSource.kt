package app.datasource

import api.ShowApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Groups the events API with a dispatcher; this class runs no calls itself.
 */
class ShowsRemoteSource (
    val apiService: ShowApi,
    val dispatcher: CoroutineDispatcher
)
