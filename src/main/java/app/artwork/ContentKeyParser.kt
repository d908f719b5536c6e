package app.artwork

object ContentKeyParser {
    /**
     * Parses a key of the form `channel-<id>` or `playlist-<id>` into a [ContentId], or returns null.
     */
    fun parse(key: String): ContentId? {
        // Every hyphen splits, so "channel--5" gives three parts and null, while "playlist-12"
        // gives id 12.
        val parts = key.split("-")
        if (parts.size == 2) {
            val id = parts[1].toLongOrNull() ?: return null
            return when (parts[0]) {
                "channel" -> RadioByIdContent(id)
                "playlist" -> PlaylistByIdContent(id)
                else -> null
            }
        }
        return null
    }
}
