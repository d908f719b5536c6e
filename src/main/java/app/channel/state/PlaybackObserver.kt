package app.channel.state

/**
 * How an online track's content may be accessed; tracks only carry it.
 */
interface PlaybackObserver
