package app.player.queue

import com.android.billingclient.api.ProductDetails
import com.obrezo.framework.billing.IapBillingDataSource
import com.obrezo.framework.billing.ProductDetailsQuery
import connection.BillingClientHolder

/** Looks up the store's details of one product for the purchase screens. */
class BillingDataSource(private val client: BillingClientHolder) {
    /** The product's details; null when the store answers with an error or has no such product. */
    suspend fun queryProductDetails(sku: String): ProductDetails? = try {
        ProductDetailsQuery(listOf(sku), client).queryProductDetails().firstOrNull()
    } catch (e: IapBillingDataSource.BillingClientError) {
        null
    }
}
