package app.playlist.store

import api.ObreZoApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PlaylistRepository(
    val apiService: ObreZoApi,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Runs function on this repository's dispatcher; its result or exception reaches the caller.
     */
    suspend fun <T> runOnDispatcher(function: suspend () -> T): T =
        withContext(dispatcher) { function() }
}
