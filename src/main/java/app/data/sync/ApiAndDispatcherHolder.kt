package app.data.sync

import api.ApiService
import api.OfflineApi
import kotlinx.coroutines.CoroutineDispatcher

class ApiAndDispatcherHolder(
    api: ApiService,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Narrows the API to its OfflineApi view.
     */
    val apiService: OfflineApi = api
    val dispatcher: CoroutineDispatcher = dispatcher
}
