package channellist

/** What a channel page tells the member when a tapped channel could not start. */
enum class ChannelsError {
    UNABLE_TO_TUNE_IN,
}
