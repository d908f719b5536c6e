package model

/**
 * What hands out the playlists (PlaylistsManager); callers use the manager's own members.
 */
interface PlaylistsProvider
