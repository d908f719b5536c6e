package billing

import app.billing.GooglePlayProduct

/**
 * The plan picked on the paywall: its tracking name and its Play products; none until one is picked.
 */
class PlanSelection {
    var planId: String? = null
    var products: List<GooglePlayProduct> = emptyList()
}
