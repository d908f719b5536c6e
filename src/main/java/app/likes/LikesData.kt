/*
 * Loaded likes-screen state: an optional favorites playlist, the liked items with their play
 * state, and a pagination flag.
 */
package app.likes

import app.playlists.Playlist

data class LikesData(
    val favPlaylist: Playlist?,
    val playableTrackVotes: ArrayList<PlayableDraleLix>,
    val canPaginate: Boolean
) : LikesState {
    override fun toString(): String =
        "Data(favPlaylist=$favPlaylist, playableTrackVotes=$playableTrackVotes, canPaginate=$canPaginate)"
}
