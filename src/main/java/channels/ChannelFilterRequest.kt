package channels

/**
 * A lookup in the channel cache by key: kind 0 names a channel key, kind 1 a channel filter key.
 * No caller passes [options] yet.
 */
data class ChannelFilterRequest(
    val kind: Int,
    val key: String,
    val options: Any?,
)
