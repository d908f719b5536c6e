package app.flowops

import app.library.PlaylistsViewModel
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * The playlists pipeline's steps over [upstream]. Kind 1 (the playlists manager's): a failing read
 * becomes a Failure. Kind 12 (the view model's): a Success gives its value, a Failure is logged and
 * skipped.
 */
class TransformingStream(private val upstream: Flow<Any?>, private val target: Any?, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            1 -> upstream.catch { emit(Failure(it)) }.collect(collector)
            else -> upstream.collect { result ->
                when (result) {
                    is Success<*> -> collector.emit(result.value)
                    is Failure -> (target as PlaylistsViewModel).logger.errorWithThrowable("Playlists failed to load", result.throwable)
                }
            }
        }
    }
}
