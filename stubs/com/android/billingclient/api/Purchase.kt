// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

import org.json.JSONObject

/**
 * A purchase the store reports: its purchase data [originalJson] as the store signed it with [signature], read
 * field by field. The stand-in store reports none unless a test's own call set one.
 */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val products: List<String> get() = listOf(json.optString("productId"))
    val orderId: String? get() = json.optString("orderId").ifEmpty { null }
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val purchaseToken: String get() = json.optString("purchaseToken")

    /** The data's state 0 is a bought purchase, 4 a pending one. */
    val purchaseState: Int get() = when (json.optInt("purchaseState")) {
        0 -> PurchaseState.PURCHASED
        4 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }

    /** The account id the purchase flow set, if any. */
    val accountIdentifiers: AccountIdentifiers?
        get() = json.optString("obfuscatedAccountId").ifEmpty { null }?.let { AccountIdentifiers(it) }

    /** The state codes of a purchase. */
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
