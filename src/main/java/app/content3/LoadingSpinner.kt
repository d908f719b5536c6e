/*
 * A list row describing itself by its item type, with no duration.
 */
package app.content3

data class LoadingSpinner(val itemType: String = "loading-spinner") : ContentMetadata() {
    override fun getDescription(): String = itemType

    override fun getDuration(): Long? = null
}
