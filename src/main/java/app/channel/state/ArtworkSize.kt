package app.channel.state

enum class ArtworkSize {
    COMPACT,
    SQUARE,
    DEFAULT,
}
