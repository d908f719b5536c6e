package app.mediasession

/** What a skip from external controls did; PlaybackMediaSessionCallback moves to another channel unless Skipped. */
enum class SkipResult { Skipped, SkipLimited, NotSupported }
