package app.factories

/**
 * A state of the purchase processing that the paywall screens observe.
 */
interface PurchaseResult
