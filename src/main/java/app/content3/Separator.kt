/*
 * Separator row with no duration; description returns its itemType tag.
 */
package app.content3

data class Separator(
    val itemType: String = "separator",
) : ContentMetadata() {
    override fun getDuration(): Long? = null
    override fun getDescription(): String? = itemType
}
