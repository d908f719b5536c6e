/*
 * Empty marker type for playlists navigation events; declares nothing.
 */
package app.library

interface PlaylistsNavigationEvent
