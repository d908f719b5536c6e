// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

import org.json.JSONObject

/** Store details of a subscription product, as the stand-in store lists it. */
class ProductDetails(
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
    /** The details as the store sent them. */
    val json: JSONObject = JSONObject(),
    val productId: String = "",
    val name: String = "",
    val description: String = "",
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases = PricingPhases(emptyList()))

    class OneTimePurchaseOfferDetails(val offerToken: String?)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    /** One price of an offer: [billingPeriod] is ISO 8601, such as "P1M". */
    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
    )
}
