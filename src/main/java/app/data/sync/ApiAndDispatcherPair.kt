package app.data.sync

import api.ApiService
import kotlinx.coroutines.CoroutineDispatcher

class ApiAndDispatcherPair(
    api: ApiService,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Exposes the full ApiService, unlike ApiAndDispatcherHolder.
     */
    val apiService: ApiService = api
    val dispatcher: CoroutineDispatcher = dispatcher
}
