package mediasession

/** Why the media session refuses to play. */
enum class PlaybackBlockReason { NOT_LOGGED_IN, SUBSCRIPTION_EXPIRED }
