/*
 * Pairs a playlist store with a coroutine dispatcher and has no behavior of its own.
 */
package app.playlist.store

import app.db.PlaylistRepository
import kotlinx.coroutines.CoroutineDispatcher

class StoreDispatcherHolder(
    val store: PlaylistRepository,
    val dispatcher: CoroutineDispatcher,
)
