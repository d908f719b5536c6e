// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

/** The account id that a purchase flow set on its purchase. */
class AccountIdentifiers(val obfuscatedAccountId: String?)
