// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
