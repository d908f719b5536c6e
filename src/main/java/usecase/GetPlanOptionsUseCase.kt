package usecase

import app.billing.GooglePlayProduct
import billing.ProductsManager

/**
 * The plan on offer and its store products: the first plan the service lists for Google Play
 * becomes the catalog's selection, whose products the product sources read.
 */
class GetPlanOptionsUseCase(private val planMapper: PlanMapper, private val planCatalog: ProductsManager) {

    suspend operator fun invoke(): List<GooglePlayProduct> {
        val plan = planCatalog.planRepository.fetchPlans("google-play").firstOrNull() ?: return emptyList()
        val products = planMapper.map(plan)
        planCatalog.selection.planId = plan.key
        planCatalog.selection.products = products
        return products
    }
}
