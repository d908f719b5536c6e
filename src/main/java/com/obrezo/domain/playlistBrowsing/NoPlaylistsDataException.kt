package com.obrezo.domain.playlistBrowsing

/**
 * No playlists are stored yet: PlaylistsManager.getPlaylists fails with this instead of giving an
 * empty list.
 */
class NoPlaylistsDataException : Exception("No playlists data")
