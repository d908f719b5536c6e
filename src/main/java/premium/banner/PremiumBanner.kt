/*
 * A screen's banner state: the premium pass it offers, if any.
 */
package premium.banner

import billing.PremiumPass

interface PremiumBanner {
    val premiumPass: PremiumPass?
}
