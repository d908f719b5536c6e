package playback

/**
 * How external media controls (headsets, car and lock-screen buttons) act on playback.
 */
enum class ExternalMediaMode {
    STANDARD,
    LEGACY
}
