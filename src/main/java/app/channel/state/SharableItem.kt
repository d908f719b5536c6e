package app.channel.state

/**
 * The context a shared track was playing in: a channel, a playlist or a show.
 */
sealed class SharableItem
