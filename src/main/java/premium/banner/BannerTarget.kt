package premium.banner

/** The parts of a premium upsell banner that take a tap. */
enum class BannerTarget {
    PremiumBanner,
    PremiumBannerX,
    Upsell,
}
