package purchase

import app.factories.PurchaseResult
import payment.Purchase

/** The active subscription found belongs to another member. */
object WrongMember : PurchaseResult

/** A renewal was already tried for this member since the app started. */
object RenewalAlreadyAttempted : PurchaseResult

/** None of the known products matches the active subscription. */
data class UnknownRenewalProduct(val purchases: List<Purchase>?) : PurchaseResult

/** The purchase is being acknowledged. */
object PurchaseInProgress : PurchaseResult
