/*
 * Display state holding the built playlists page rows, in display order.
 */
package app.library

data class PlaylistsList(val items: ArrayList<Any>) : PlaylistsDisplayState
