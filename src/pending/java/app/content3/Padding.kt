package app.content3

/**
 * Padding row with no duration; its description is its item type string.
 */
data class Padding(
    val itemType: String = "padding",
) : ContentMetadata() {
    override val duration: Long? get() = null
    override val description: String? get() = itemType
}
