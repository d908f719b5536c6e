package app.player.queue

import billing.ProductsManager
import com.obrezo.framework.billing.IapBillingDataSource

/** The in-app purchase side: the Play billing data source and the plans' products it sells. */
class BillingRepository(
    val iapBillingDataSource: IapBillingDataSource,
    val productsManager: ProductsManager
)
