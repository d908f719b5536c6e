package app.content3

/**
 * @param itemType the type of item in the list
 */
data class WhileOfflineHeader(val itemType: String = "while-offline-heading") : ContentMetadata() {
    /**
     * Description returns the item type string; this header never has a duration.
     */
    override fun getDescription(): String = itemType

    override fun getDuration(): Long? = null
}
