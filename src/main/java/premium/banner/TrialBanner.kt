/*
 * Upsell banner state that carries an optional premium pass and trial length.
 */
package premium.banner

import billing.PremiumPass

internal data class TrialBanner(
    override val premiumPass: PremiumPass?,
    val trialPeriodDays: Int
) : PremiumBanner, UpsellBannerValue
