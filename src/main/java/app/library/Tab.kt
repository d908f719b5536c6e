/*
 * The playlists screen's three tabs: all, styles and followed.
 */
package app.library

enum class Tab {
    ALL,
    STYLES,
    FOLLOWED
}
