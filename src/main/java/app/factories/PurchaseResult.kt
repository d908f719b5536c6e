package app.factories

/**
 * A state of the purchase processing that the paywall screens observe.
 */
interface PurchaseResult {
    /** The purchase was processed: the member has what was bought. */
    object Purchased : PurchaseResult
}
