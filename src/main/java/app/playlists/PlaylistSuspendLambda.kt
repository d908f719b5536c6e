package app.playlists

import kotlinx.coroutines.flow.FlowCollector

class PlaylistSuspendLambda(private val manager: PlaylistsManager): suspend (FlowCollector<PlaylistsManager.PlaylistQueryProgress>) -> Unit {
    /** The playlists pages' form (kind 1 untagged, 0 tagged: both refresh); the null is the compiled lambda's completion. */
    constructor(manager: PlaylistsManager, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int) : this(manager)

    /**
     * Nothing is emitted to the collector; only the refresh on the manager is triggered.
     */
    override suspend fun invoke(collector: FlowCollector<PlaylistsManager.PlaylistQueryProgress>) {
        manager.refreshPlaylistsIfNeeded()
    }
}
