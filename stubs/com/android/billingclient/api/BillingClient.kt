// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which no served
// package has. There is no Play Store here: the store lists its two subscriptions (a month and a year of
// premium) but sells nothing: the member has bought nothing and no purchase screen opens (only a test's own
// call sets a purchase to sell), so no premium access is ever granted through it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(val listener: PurchasesUpdatedListener?) {

    object ProductType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
        const val DEVELOPER_ERROR = 5
        const val ITEM_NOT_OWNED = 8
    }

    /** The listed subscriptions among the asked products; products the store doesn't list are left out. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val asked = params.productList.map { it.productId }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), listed.filter { it.productId in asked })
    }

    /** The store's listing: a month and a year of premium. */
    private val listed = listOf(
        subscription("premium_monthly", "Premium monthly", "EUR 4.99", 4_990_000, "P1M"),
        subscription("premium_yearly", "Premium yearly", "EUR 39.99", 39_990_000, "P1Y"),
    )

    private fun subscription(id: String, name: String, price: String, micros: Long, period: String) = ProductDetails(
        listOf(ProductDetails.SubscriptionOfferDetails("$id-offer",
            ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(price, micros, "EUR", period))))),
        productId = id, name = name, description = name,
    )

    /** The member owns no purchase. */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), emptyList())
    }

    /** Purchase tokens a test has set as bought; the stand-in store sells nothing itself. */
    private val ownedTokens = mutableSetOf<String>()

    /** Purchase tokens acknowledged so far. */
    val acknowledgedTokens = mutableSetOf<String>()

    /** Lets a test's own call make the store own a purchase under [purchaseToken]. */
    fun setOwnedPurchaseForTest(purchaseToken: String) {
        ownedTokens += purchaseToken
    }

    /** The purchase a test's own call has the store sell at its next purchase screen. */
    private var purchaseForTest: Purchase? = null

    fun setPurchaseForTest(purchase: Purchase) {
        purchaseForTest = purchase
    }

    /**
     * No store is installed, so no purchase screen opens, unless a test set a purchase: then one opens and the
     * store owns that purchase (the test reports it to the listener, as the closing screen would).
     */
    fun launchBillingFlow(activity: Activity, params: bp.d_2): BillingResult {
        val purchase = purchaseForTest ?: return BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        purchaseForTest = null
        ownedTokens += purchase.purchaseToken
        return BillingResult(BillingResponseCode.OK)
    }

    /** Only a purchase the store owns can be acknowledged; any other answers ITEM_NOT_OWNED. */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val token = params.purchaseToken
        if (token == null || token !in ownedTokens) {
            listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.ITEM_NOT_OWNED))
            return
        }
        acknowledgedTokens += token
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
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
