/*
 * Like NonPremium, it returns its banner type, its nameLabel as title and isUnregistered as
 * enabled. It also carries the pass's currentDay and durationDays.
 */
package app.settings

import app.billing.BannerType

data class PremiumPassActive(
    val nameLabel: String,
    val isUnregistered: Boolean,
    val currentDay: Int,
    val durationDays: Int,
    val bannerType: BannerType?,
) : ExternalMediaSource() {

    override fun getSource(): BannerType? = bannerType
    override fun getTitle(): String = nameLabel
    override fun isEnabled(): Boolean = isUnregistered
}
