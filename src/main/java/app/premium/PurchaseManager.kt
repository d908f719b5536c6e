package app.premium

import app.player.queue.BillingRepository
import billing.ProductsManager

/** The premium purchase side: the plans' products with the in-app billing repository that sells them. */
class PurchaseManager(
    val productsManager: ProductsManager,
    val iapManager: BillingRepository
)
