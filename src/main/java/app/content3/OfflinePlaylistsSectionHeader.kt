/*
 * Offline playlists header row with no duration; description returns its itemType tag.
 */
package app.content3

data class OfflinePlaylistsSectionHeader(
    val itemType: String = "offline-playlists-section-header",
) : ContentMetadata() {
    override fun getDuration(): Long? = null
    override fun getDescription(): String? = itemType
}
