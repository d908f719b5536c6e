package app.channel.follow

/** The channels list state after the channels could not be loaded. */
object LoadFailed : ChannelsState
