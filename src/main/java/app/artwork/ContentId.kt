package app.artwork

/**
 * Identifies a piece of syncable content (channel, playlist or show): by its numeric id, and by
 * its id text, which offline storage and navigation carry (a channel's and a playlist's are the
 * keys that [ContentKeyParser] reads).
 */
interface ContentId {
    val id: Long

    val value: String
        get() = id.toString()
}
