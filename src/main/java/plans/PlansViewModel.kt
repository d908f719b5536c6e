package plans

import app.log.TaggedLogger
import app.resolve.ObservableValue
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.squareup.moshi.Moshi

/**
 * The billing client's purchases-updated listener, built with the JSON reader and the purchase
 * state bus. The purchases themselves are processed by the transaction processor; the listener
 * logs what the store reported.
 */
class PlansViewModel(
    val moshi: Moshi,
    val purchaseStateBus: ObservableValue<*>
) : PurchasesUpdatedListener {
    private val logger = TaggedLogger("PurchasesUpdatedListener")

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        logger.debug("Purchases updated: response ${billingResult.responseCode}, ${purchases?.size ?: 0} purchases")
    }
}
