/*
 * A PurchaseResult case that carries a list of purchases, compared by value.
 */
package app.factories

import payment.Purchase

internal data class ApiFailed(val purchases: List<Purchase>) : PurchaseResult
