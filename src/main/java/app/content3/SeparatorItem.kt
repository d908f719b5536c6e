package app.content3

/**
 * The separator row between two groups of a list (offline content first, then the rest).
 * @param itemType the type of item in the list
 */
data class SeparatorItem(val itemType: String = "separator") : ContentMetadata() {
    override fun getDescription(): String = itemType
    override fun getDuration(): Long? = null
}
