package app.coroutine

/**
 * The queue code of this package names tracks by this short name.
 */
typealias Track = app.channel.state.Track
