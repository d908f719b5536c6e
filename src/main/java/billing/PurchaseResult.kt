package billing

import com.android.billingclient.api.Purchase

/** What the store reported at the end of a purchase flow, as the billing listener publishes it. */
sealed interface PurchaseResult

/** The flow completed with the store's [purchases] (none when the store listed none). */
class PurchaseSuccess(val purchases: List<Purchase>?) : PurchaseResult

/** The flow ended without a purchase: cancelled, or refused by the store. */
object PurchaseFailure : PurchaseResult
