package app.channel.follow

/**
 * An event from the channels navigator to its screen.
 */
interface ChannelEvent
