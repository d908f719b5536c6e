package app.content3

import premium.banner.UpsellBannerValue

/**
 * The premium upsell row of a list, above its content rows.
 * @param upsellState the banner the row shows
 */
data class UpsellItem(val upsellState: UpsellBannerValue, val itemType: String = "upsell") : ContentMetadata() {
    override fun getDescription(): String = itemType
    override fun getDuration(): Long? = null
}
