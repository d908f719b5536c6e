package purchases

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import connection.BillingClientHolder
import kotlinx.coroutines.CompletableDeferred
import payment.Purchase

/**
 * Acknowledges a purchase with Play Billing, as every purchase must be before the store refunds it.
 */
class PurchaseAcknowledgeHelper(private val client: BillingClientHolder) {

    /** A purchase without a token can't be acknowledged and fails with DEVELOPER_ERROR. */
    suspend fun acknowledge(purchase: Purchase): AcknowledgeResult {
        val token = purchase.purchaseToken
            ?: return AcknowledgeFailure(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        val response = CompletableDeferred<Int>()
        client.billingClient.acknowledgePurchase(params) { response.complete(it.responseCode) }
        val code = response.await()
        return if (code == BillingClient.BillingResponseCode.OK) AcknowledgeSuccess else AcknowledgeFailure(code)
    }
}
