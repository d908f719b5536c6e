/*
 * Bundles an ApiService with a dispatcher and converts the offline-mode check response into an
 * OfflineModeConfig.
 */
package app.data.sync

import api.ApiService
import app.offline.cleanup.OfflineModeConfig
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineDispatcher
import mapping.toOfflineModeConfig

class ApiAndDispatcherPair(
    api: ApiService,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Exposes the full ApiService, unlike ApiAndDispatcherHolder.
     */
    val apiService: ApiService = api
    val dispatcher: CoroutineDispatcher = dispatcher

    /**
     * On success the value is mapped with toOfflineModeConfig, and a failure is passed through as
     * it is.
     */
    suspend fun fetchConfig(): Result<OfflineModeConfig?> = when (val result = apiService.checkOfflineMode()) {
        is Success -> Success(result.value.toOfflineModeConfig())
        is Failure -> result
    }
}
