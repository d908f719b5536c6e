package app.channels

import playbackinfo.PlaybackInfoCache

/**
 * The variant argument is ignored. Listeners attach to the cache's stateFlow through an adapter.
 */
class TrackPlayerInfoObserver(
    val trackPlayerInfoStream: PlaybackInfoCache,
    @Suppress("UNUSED_PARAMETER") variant: Int
) {
    fun addListener(listener: TrackPlayerInfoListener) {
        trackPlayerInfoStream.stateFlow.addListener(FunctionObserverAdapter(listener))
    }

    fun removeListener(listener: TrackPlayerInfoListener) {
        trackPlayerInfoStream.stateFlow.removeListener(FunctionObserverAdapter(listener))
    }
}
