/*
 * Holds the API service and runs any suspend function on the held dispatcher, returning that
 * function's result.
 */
package app.playlist.store

import api.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PlaylistRepository(
    val apiService: ApiService,
    val dispatcher: CoroutineDispatcher,
) {
    suspend fun <T> runOnDispatcher(function: suspend () -> T): T =
        withContext(dispatcher) { function() }
}
