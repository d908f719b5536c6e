package app.channel.follow

/**
 * What the channels list shows.
 */
interface ChannelsState
