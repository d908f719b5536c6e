/*
 * Marker type for the list state that FollowedPlaylistsViewModel exposes.
 */
package app.library

interface PlaylistsDisplayState
