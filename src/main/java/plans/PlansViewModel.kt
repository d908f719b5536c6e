package plans

import app.log.TaggedLogger
import app.resolve.ObservableValue
import billing.PurchaseFailure
import billing.PurchaseResult
import billing.PurchaseSuccess
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.squareup.moshi.Moshi

/**
 * The billing client's purchases-updated listener, built with the JSON reader and the purchase
 * state bus. It publishes what the store reported on the bus, where the processing screen takes
 * the purchases of a completed flow to the transaction processor.
 */
class PlansViewModel(
    val moshi: Moshi,
    val purchaseStateBus: ObservableValue<*>
) : PurchasesUpdatedListener {
    private val logger = TaggedLogger("PurchasesUpdatedListener")

    @Suppress("UNCHECKED_CAST")
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        logger.debug("Purchases updated: response ${billingResult.responseCode}, ${purchases?.size ?: 0} purchases")
        (purchaseStateBus as ObservableValue<PurchaseResult?>).setValue(
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) PurchaseSuccess(purchases) else PurchaseFailure
        )
    }
}
