package app.filters

/**
 * A named list of channels, such as the default or the popular channels, found by its key.
 */
data class ChannelFilter(
    val key: String,
    val name: String,
    /** Whether the list is shown among the channel lists. */
    val visible: Boolean,
    val channels: List<Channel>,
)
