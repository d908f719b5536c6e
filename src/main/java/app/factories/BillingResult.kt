package app.factories

import app.billing.ProductData

/**
 * The outcome of a Play purchase flow, as the billing result stream carries it: the product that
 * was bought.
 */
class BillingResult(val productData: ProductData) {
    /** Hands the bought product to block. */
    fun handle(block: (ProductData) -> Unit) = block(productData)
}
