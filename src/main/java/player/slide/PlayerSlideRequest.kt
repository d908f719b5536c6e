/*
 * Immutable value holding the ConnectionState that a slide request asks for.
 */
package player.slide

data class PlayerSlideRequest(val requestedState: ConnectionState)
