package app.coroutine

/**
 * A track as the player's queue holds it.
 */
typealias PlayerTrack = app.channel.state.Track
