/*
 * Adds and removes function listeners on the playback-info cache's state flow, wrapping the
 * listener in a new FunctionObserverAdapter on each call.
 */
package app.channels

import playbackinfo.PlaybackInfoCache

class TrackPlayerInfoObserver(
    val trackPlayerInfoStream: PlaybackInfoCache,
    @Suppress("UNUSED_PARAMETER") variant: Int
) {
    fun addListener(listener: (Any?) -> Any?) {
        trackPlayerInfoStream.stateFlow.addListener(FunctionObserverAdapter(listener))
    }

    fun removeListener(listener: (Any?) -> Any?) {
        trackPlayerInfoStream.stateFlow.removeListener(FunctionObserverAdapter(listener))
    }
}
