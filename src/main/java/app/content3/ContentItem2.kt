package app.content3

/**
 * A content row of a list (a channel, playlist or offline item cell), next to its headers,
 * separators and spinners.
 */
data class ContentItem2(val content: Any, val itemType: String = "content") : ContentMetadata() {
    override fun getDescription(): String = itemType

    override fun getDuration(): Long? = null
}
