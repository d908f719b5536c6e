/*
 * Holds shared queue-update values, including a replace update that carries an empty track list.
 */
package app.coroutine

object OfflineTrackModes {
    val notOffline = APPEND_SNAPSHOT("Not Offline") { replaceAllTracks(tracks) }
    val offlineExceptCurrent = APPEND_SNAPSHOT("Offline except current") { prependCurrentTrack() }
    val replaceTracks = ReplaceTracks(emptyList())
}
