package app.billing

import billing.ProductsManager

/** The products on offer: the Play products of the plan in [productsManager], each with its plan product. */
class ProductRepository(private val productsManager: ProductsManager) {
    suspend fun getProductDataList(): List<ProductData> = productsManager.getPlans().map { googleProduct ->
        // The plan product is read off the Play product: its title, its trial and its billing period.
        val interval = when (googleProduct.termUnit) {
            TermUnit.Day -> TimeUnit.DAYS
            TermUnit.Week -> TimeUnit.WEEKS
            TermUnit.Month -> TimeUnit.MONTHS
            TermUnit.Year -> TimeUnit.YEARS
            null -> null
        }
        ProductData(Product(googleProduct.title, googleProduct.trialPeriodDays != null, interval, googleProduct.termDuration), googleProduct)
    }
}
