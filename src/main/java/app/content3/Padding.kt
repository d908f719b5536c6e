/*
 * Padding row with no duration; description returns its itemType tag.
 */
package app.content3

data class Padding(
    val itemType: String = "padding",
) : ContentMetadata() {
    override fun getDuration(): Long? = null
    override fun getDescription(): String? = itemType
}
