package billing

import app.billing.GooglePlayProduct
import app.factories.MobilePlansRepository

/**
 * The subscription plans on offer, and the plan the member picked for the purchase under way.
 */
class ProductsManager internal constructor(internal val planRepository: MobilePlansRepository) {
    val selection = PlanSelection()

    /** The Play products of the picked plan. */
    fun getPlans(): List<GooglePlayProduct> = selection.products
}
