package app.channel.state

/**
 * What a piece of artwork belongs to: a channel, a show or a curator.
 */
sealed interface ArtworkTarget
