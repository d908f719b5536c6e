/*
 * Runs the PlaylistRepository sync and save calls for an account on the given dispatcher through
 * withContext.
 */
package app.followed

import app.db.PlaylistRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SyncRepository(private val store: PlaylistRepository, private val dispatcher: CoroutineDispatcher) {

    /**
     * Returns whatever syncPlaylists returns.
     */
    suspend fun syncFollowedItems(accountId: Long) = withContext(dispatcher) {
        store.syncPlaylists(accountId)
    }

    suspend fun saveFollowedItems(accountId: Long, items: ArrayList<*>) {
        withContext(dispatcher) {
            store.savePlaylists(accountId, items)
        }
    }
}
