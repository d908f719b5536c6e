/*
 * Upsell banner state that carries an optional premium pass and discount percentage.
 */
package premium.banner

import billing.PremiumPass

internal data class DiscountBanner(override val premiumPass: PremiumPass?, val discountPercent: Int) : PremiumBanner, UpsellBannerValue
