/*
 * Holds two nullable, untyped product lists: existing ones and available ones.
 */
package app.billing

data class ProductInfo(
    val existingProducts: List<*>?,
    val availableProducts: List<*>?,
)
