package app.playlists.domain

/** The playlists screen's source of playlists; the view model holds it and calls none of its members yet. */
class PlaylistRepository
