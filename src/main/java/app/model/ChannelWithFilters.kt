package app.model

/** Base of the list states a channel list screen shows. */
abstract class ChannelWithFilters
