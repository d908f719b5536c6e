package app.flowops

import app.playlists.Playlist
import app.resolve.CompletableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The followed playlists as a complete list, once they are read (null until then). */
class StreamWrapper(private val updates: Flow<List<Playlist>?>, @Suppress("UNUSED_PARAMETER") kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        updates.filterNotNull().map { CompletableList(it, true) }.collect(collector)
}
