package billingutil

import com.android.billingclient.api.Purchase
import payment.DeveloperPayload

/**
 * The store's purchases as the app keeps them. The developer payload is the member id that the purchase flow set
 * as the account id (with no nonce); a purchase without one has none.
 */
fun toPurchaseList(purchases: List<Purchase>): List<payment.Purchase> = purchases.map { purchase ->
    payment.Purchase(
        purchase.products,
        purchase.accountIdentifiers?.obfuscatedAccountId?.toLongOrNull()?.let { DeveloperPayload(it, 0L) },
        purchase.orderId,
        purchase.purchaseTime,
        purchase.purchaseState,
        purchase.originalJson,
        purchase.purchaseToken,
        purchase.signature
    )
}
