/*
 * Immutable value pairing a slide offset with a ConnectionState visibility.
 */
package player.slide

data class PlayerSlideInfo(val offset: Float, val visibility: ConnectionState)
