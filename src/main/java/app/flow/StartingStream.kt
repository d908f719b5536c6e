package app.flow

import app.playlists.PlaylistsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart

/** [upstream], after [start] has run when a collector starts (the playlists refresh). */
class StartingStream(
    private val start: suspend (FlowCollector<PlaylistsManager.PlaylistQueryProgress>) -> Unit,
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.onStart { start(this) }.collect(collector)
}
