package usecase

import app.billing.GooglePlayProduct
import app.billing.MobilePlan
import app.player.queue.BillingDataSource
import com.obrezo.framework.networking.dataTransferObjects.ProductDto

/** Maps a plan's products to the store's products, as the store lists them. */
class PlanMapper(private val billingDataSource: BillingDataSource) {

    /** The store's products of [plan]; a product the store doesn't list is left out. */
    suspend fun map(plan: MobilePlan): List<GooglePlayProduct> = plan.products.mapNotNull { product ->
        val sku = (product as ProductDto).sku
        val details = billingDataSource.queryProductDetails(sku) ?: return@mapNotNull null
        // The price is the offer's first pricing phase (the subscription's own price).
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
            ?: return@mapNotNull null
        GooglePlayProduct(sku, phase.formattedPrice, "subs", phase.priceAmountMicros, phase.priceCurrencyCode,
            details.name, details.description, phase.billingPeriod, null)
    }
}
