package app.billing

/**
 * Pairs a product with its Google Play product details.
 */
data class ProductData(
    val product: Product,
    val googleProduct: GooglePlayProduct,
) {
    /**
     * Strips the literal "({0})" placeholder from the title. Null when the product has no title.
     */
    val displayTitle = product.title?.replace("({0})", "")

    /**
     * A null hasTrial counts as no trial, so the Play trial days are dropped.
     */
    val trialPeriodDays: Int? = if (product.hasTrial == true) googleProduct.trialPeriodDays else null

    /** The Play price in micros; null when Play gives none. */
    fun priceAmount(): Long? = googleProduct.priceMicros.takeIf { it > 0 }

    /** Price per month in micros, or null for intervals without a monthly price. */
    fun monthlyPrice(): Long? {
        val priceMicros = googleProduct.priceMicros
        val numCycles = product.intervalCount ?: 1
        // Without an interval there is no monthly price.
        val interval = product.interval ?: return null
        return when (interval) {
            TimeUnit.HOURS -> null
            TimeUnit.DAYS -> null
            TimeUnit.WEEKS -> null
            TimeUnit.MONTHS -> (30 / numCycles) * priceMicros
            TimeUnit.YEARS -> priceMicros / 12
        }
    }
}
