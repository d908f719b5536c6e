package app.content3

import app.upsell.UpsellState

data class Upsell(
    val upsellState: UpsellState,
) : ContentMetadata() {
    override fun getDuration(): Long? = null
    /**
     * Unlike the other rows, the description is a fixed value, not an itemType field.
     */
    override fun getDescription(): String? = "upsell"
}
