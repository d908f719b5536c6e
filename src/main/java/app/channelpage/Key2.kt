package app.channelpage

/**
 * How a channel page names its channel.
 */
interface Key2
