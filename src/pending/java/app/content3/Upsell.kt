package app.content3

import app.upsell.UpsellState

data class Upsell(
    val upsellState: UpsellState,
) : ContentMetadata() {
    override val duration: Long? get() = null
    /**
     * Unlike the other rows, the description is a fixed stored value, not an itemType field.
     */
    override val description: String? = "upsell"
}
