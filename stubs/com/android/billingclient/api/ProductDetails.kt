// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

import org.json.JSONObject

/** Store details of a product; the stand-in store has none. */
class ProductDetails(
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
    /** The details as the store sent them. */
    val json: JSONObject = JSONObject(),
) {
    class SubscriptionOfferDetails(val offerToken: String)

    class OneTimePurchaseOfferDetails(val offerToken: String?)
}
