// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which no served
// package has. There is no Play Store here: every query answers that billing is unavailable and
// that the member has bought nothing, so no premium access is ever granted through it.
package com.android.billingclient.api

import android.content.Context

class BillingClient private constructor(val listener: PurchasesUpdatedListener?) {

    object ProductType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
    }

    /** No store is installed, so no product can be looked up. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), emptyList())
    }

    /** The member owns no purchase. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), emptyList())
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
