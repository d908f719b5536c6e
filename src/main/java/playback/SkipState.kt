package playback

/**
 * The skip rules in force for the current content: skipLimit skips are allowed, skipCount of them
 * are still available.
 */
data class SkipState(
    val skipLimit: Int,
    val skipCount: Int,
)
