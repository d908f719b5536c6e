// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
