package app.artwork

/**
 * Identifies a piece of syncable content (channel, playlist or show) by its id text.
 */
data class ContentId(val value: String)
