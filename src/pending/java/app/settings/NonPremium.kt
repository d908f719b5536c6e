package app.settings

import app.billing.BannerType

/**
 * The enabled state follows isUnregistered, and the banner source comes from bannerType.
 */
data class NonPremium(
    val nameLabel: String,
    val isUnregistered: Boolean,
    val bannerType: BannerType?,
) : ExternalMediaSource() {

    override val source: BannerType? get() = bannerType
    override val title: String get() = nameLabel
    override val isEnabled: Boolean get() = isUnregistered
}
