/*
 * Works as a suspend combine-transform step: it takes a playlists result and a cache-initialized
 * flag, logs the flag, and turns the result into a CompletableList result. A success keeps its
 * playlists tagged with the flag, and a failure keeps its throwable.
 */
package app.playlists

import kotlinx.coroutines.flow.FlowCollector
import app.resolve.CompletableList
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

class CacheCombineTransform(private val manager: PlaylistsManager) : suspend (FlowCollector<Result<CompletableList>>, Result<List<Playlist>>, Boolean) -> Unit {
    /** The playlists pages' form: the null is the compiled lambda's completion. */
    constructor(manager: PlaylistsManager, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(manager)

    override suspend fun invoke(
        batch: FlowCollector<Result<CompletableList>>,
        state: Result<List<Playlist>>,
        cacheFullyInitialized: Boolean
    ) {
        manager.logger.debug("combineTransform - isCacheFullyInitialized: $cacheFullyInitialized")
        val j1 = when (state) {
            is Success -> Success(CompletableList(state.value, cacheFullyInitialized))
            is Failure -> Failure(state.throwable)
        }
        // Each invocation emits exactly one value, for either outcome.
        batch.emit(j1)
    }
}
