package playback

/**
 * How external media controls (notification, headset, car) drive playback.
 */
enum class ExternalMediaMode {
    STANDARD,
    LEGACY,
    AWAITING_USER_RESPONSE,
    SKIPPING_BLOCKED
}
