package app.content3

/**
 * Separator row with no duration; its description is its item type string.
 */
data class Separator(
    val itemType: String = "separator",
) : ContentMetadata() {
    override val duration: Long? get() = null
    override val description: String? get() = itemType
}
