package app.channel.state

/**
 * One cell of a content list, wrapping the item it shows (a channel, playlist or show cell).
 */
data class ContentItem2(val content: Any?)
