package app.content

/**
 * The kinds of content a listener follows.
 */
enum class ContentType {
    CHANNEL,
    PLAYLIST,
    SHOW
}
