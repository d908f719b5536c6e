// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)
