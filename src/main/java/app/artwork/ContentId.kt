package app.artwork

/**
 * Identifies a piece of syncable content (channel, playlist or show): by its numeric id, and by
 * its key text ("channel-7", "playlist-12"), which offline storage and navigation carry and the
 * offline sync dialog parses back (ContentKeyParser).
 */
interface ContentId {
    val id: Long

    val value: String
        get() = app.common2.MapConverter.contentIdToString(this)
}
