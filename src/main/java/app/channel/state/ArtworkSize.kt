package app.channel.state

enum class ArtworkSize {
    COMPACT,
    SQUARE,
    DEFAULT;

    /** The key of this size's address in an item's images map: the name in lower case ("default"). */
    val key: String get() = name.lowercase()

    companion object {
        /** The sizes in the order a show header takes the first one the show has: the default artwork, then the square and the compact ones. */
        val preferred = listOf(DEFAULT, SQUARE, COMPACT)

        /** Every size, in declaration order. */
        val ALL: Array<ArtworkSize> = values()
    }
}
