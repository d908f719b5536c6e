/*
 * A playlist source keyed by one tag name, shown without the upsell banner.
 */
package app.library

data class Tag(val tag: String) : PlaylistDataSource
