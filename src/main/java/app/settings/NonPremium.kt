/*
 * External media source for non-premium users; it passes the banner type through and reports
 * isUnregistered as enabled.
 */
package app.settings

import app.billing.BannerType

data class NonPremium(
    val nameLabel: String,
    val isUnregistered: Boolean,
    val bannerType: BannerType?,
) : ExternalMediaSource() {

    override fun getSource(): BannerType? = bannerType
    override fun getTitle(): String = nameLabel
    override fun isEnabled(): Boolean = isUnregistered
}
