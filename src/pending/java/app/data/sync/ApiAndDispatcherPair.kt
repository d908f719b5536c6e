package app.data.sync

import api.ObreZoApi
import kotlinx.coroutines.CoroutineDispatcher

class ApiAndDispatcherPair(
    api: ObreZoApi,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Exposes the full ObreZoApi, unlike ApiAndDispatcherHolder.
     */
    val apiService: ObreZoApi = api
    val dispatcher: CoroutineDispatcher = dispatcher
}
