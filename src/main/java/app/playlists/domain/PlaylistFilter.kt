package app.playlists.domain

/** The playlists screen's tag filter; the view model holds it and calls none of its members yet. */
class PlaylistFilter
