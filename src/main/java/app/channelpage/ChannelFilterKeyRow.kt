package app.channelpage

/** The channel page's state before a channel state is stored. */
object ChannelFilterKeyRow
