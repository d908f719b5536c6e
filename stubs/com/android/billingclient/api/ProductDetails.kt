// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

/** Store details of a product; the stand-in store has none. */
class ProductDetails
