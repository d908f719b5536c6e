package plans

import app.billing.ProductData
import app.billing.ProductRepository
import billing.ProductsManager

/** The plans on offer: the products of the plan in [productsManager], as [productsRepository] lists them. */
class GetPlansUseCase(val productsManager: ProductsManager, val productsRepository: ProductRepository) {
    suspend operator fun invoke(): List<ProductData> = productsRepository.getProductDataList()
}
