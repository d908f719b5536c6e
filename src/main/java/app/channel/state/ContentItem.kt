package app.channel.state

/**
 * A piece of content shown under a title: a channel, playlist or show, or the content that plays it.
 */
interface ContentItem {
    val title: String?
}
