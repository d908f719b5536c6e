package app.settings

import app.billing.BannerType

/**
 * Premium users get no banner source and are never enabled.
 */
data class Premium(
    val nameLabel: String,
) : ExternalMediaSource() {

    override val source: BannerType? get() = null
    override val title: String get() = nameLabel
    override val isEnabled: Boolean get() = false
}
