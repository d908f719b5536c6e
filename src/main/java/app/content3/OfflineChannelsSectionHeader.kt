package app.content3

/**
 * @param itemType the type of item in the list
 */
data class OfflineChannelsSectionHeader(
    val itemType: String = "offline-channels-section-header"
) : ContentMetadata() {
    /**
     * Header rows carry no duration; description returns the item type.
     */
    override fun getDuration(): Long? = null
    override fun getDescription(): String = itemType
}
