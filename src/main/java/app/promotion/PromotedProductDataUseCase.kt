package app.promotion

import app.billing.ProductData
import app.billing.ProductRepository

/** The product the premium screen promotes: the first product on offer; null when none is. */
class PromotedProductDataUseCase(private val repository: ProductRepository) {
    suspend operator fun invoke(): ProductData? = repository.getProductDataList().firstOrNull()
}
