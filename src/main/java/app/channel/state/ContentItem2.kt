package app.channel.state

/**
 * Content that opens its own screen when tapped (a channel, curator, playlist or show), with the
 * key that screen is found by.
 */
interface ContentItem2 {
    val slugKey2: ArtworkTarget
}
