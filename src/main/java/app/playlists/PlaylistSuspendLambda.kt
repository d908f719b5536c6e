package app.playlists

import kotlinx.coroutines.flow.FlowCollector

class PlaylistSuspendLambda(private val manager: PlaylistsManager): suspend (FlowCollector<PlaylistsManager.PlaylistQueryProgress>) -> Unit {
    /**
     * Nothing is emitted to the collector; only the refresh on the manager is triggered.
     */
    override suspend fun invoke(collector: FlowCollector<PlaylistsManager.PlaylistQueryProgress>) {
        manager.refreshPlaylistsIfNeeded()
    }
}
