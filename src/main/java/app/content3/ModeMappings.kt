package app.content3

/** How the content grid shows a piece of content: playing, playable online or offline, or disabled. */
enum class ModeMappings {
    PLAYING,
    ONLINE_MODE_NOT_PLAYING,
    OFFLINE_MODE_NOT_PLAYING,
    DISABLED,
}
