/*
 * Navigation event that carries the tab the playlists page opens on.
 */
package app.library

data class InitialTabSelected(val tab: Tab) : PlaylistsNavigationEvent
