package premium.banner

import billing.PremiumPass

/** The banner state of a screen that has no premium banner to show; it draws nothing. */
object NoPremiumBanner : PremiumBanner, UpsellBannerValue {
    override val premiumPass: PremiumPass? = null
}
