/*
 * Pairs a plan key with an untyped list of its products.
 */
package app.billing

import java.util.ArrayList

data class MobilePlan(
    val key: String,
    val products: ArrayList<*>,
)
