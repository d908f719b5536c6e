package app.settings

import app.billing.BannerType

/**
 * As in NonPremium, enabled follows isUnregistered; currentDay and durationDays play no part in
 * these overrides.
 */
data class PremiumPassActive(
    val nameLabel: String,
    val isUnregistered: Boolean,
    val currentDay: Int,
    val durationDays: Int,
    val bannerType: BannerType?,
) : ExternalMediaSource() {

    override val source: BannerType? get() = bannerType
    override val title: String get() = nameLabel
    override val isEnabled: Boolean get() = isUnregistered
}
