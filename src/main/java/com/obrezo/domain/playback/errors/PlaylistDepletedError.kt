package com.obrezo.domain.playback.errors

import app.playlists.Playlist

/**
 * Raised when a playlist's last tracks were already fetched and it has nothing more to play.
 */
class PlaylistDepletedError(val playlist: Playlist) : PlaybackError("Playlist ${playlist.label} is depleted")
