/*
 * Modal request for a playlist that has ended. It has the PlaylistEnded type and is described by
 * the playlist label.
 */
package app.playback.monitor

import app.modal.ModalRequest
import app.modal.ModalType
import app.playlists.Playlist

data class PlaylistEndedModalRequest(
    val playlist: Playlist,
) : ModalRequest {
    override val type: ModalType = ModalType.PlaylistEnded

    override fun describe(): String {
        return "PlaylistEndedModalRequest(${playlist.label})"
    }
}
