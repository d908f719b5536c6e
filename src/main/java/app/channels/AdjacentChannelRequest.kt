package app.channels

/**
 * How far to move from the current channel in its list: 1 for the next, -1 for the previous.
 */
data class AdjacentChannelRequest(val offset: Int)
