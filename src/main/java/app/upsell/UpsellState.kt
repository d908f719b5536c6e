package app.upsell

import premium.banner.PremiumBanner

/**
 * The state an upsell row shows: the premium banner (the same value UpsellItem carries).
 */
typealias UpsellState = PremiumBanner
