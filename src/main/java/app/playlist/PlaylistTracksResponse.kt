/*
 * One playlist fetch, where lastTracks true makes the repository treat the playlist as depleted.
 */
package app.playlist

import app.channel.state.Track

data class PlaylistTracksResponse(
    val lastTracks: Boolean,
    val tracks: ArrayList<Track?>
)
