/*
 * Premium external media source: titled by nameLabel, never enabled, with no banner type.
 */
package app.settings

import app.billing.BannerType

data class Premium(
    val nameLabel: String,
) : ExternalMediaSource() {

    override fun getSource(): BannerType? = null
    override fun getTitle(): String = nameLabel
    override fun isEnabled(): Boolean = false
}
