package app.channel.state

enum class ArtworkSize {
    COMPACT,
    SQUARE,
    DEFAULT;

    /** The key of this size's address in an item's images map: the name in lower case ("default"). */
    val key: String get() = name.lowercase()
}
