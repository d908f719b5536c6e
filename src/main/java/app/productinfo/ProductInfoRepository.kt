package app.productinfo

import app.billing.ProductInfo
import billing.ProductsManager

/** The product info the premium screen shows: the Play products of the plan in [productsManager]. */
class ProductInfoRepository(private val productsManager: ProductsManager) {
    /** The products on offer; the member's own products are not in this source, so existingProducts is null. */
    suspend fun getProductInfo(): ProductInfo? = ProductInfo(null, productsManager.getPlans())
}
