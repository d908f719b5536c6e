/*
 * Row of type ChannelFilterKeyRow wrapping one Playlist; equals, hashCode and toString depend only
 * on the playlist, so two rows for equal playlists compare equal and hash alike.
 */
package app.browse.items

import app.playlists.Playlist

class PlaylistItem(
    val playlist: Playlist
) : ChannelFilterKeyRow() {

  public override fun toString(): String {
    return "PlaylistItem(playlist=" + this.playlist + ")"
  }

  public override fun hashCode(): Int {
    return this.playlist.hashCode()
  }

  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is PlaylistItem) {
      return false
    } else if (this.playlist != other.playlist) {
      return false
    } else {
      return true
    }
  }
}
