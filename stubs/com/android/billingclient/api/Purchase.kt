// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

/** A purchase the store reports; the stand-in store reports none. */
class Purchase {
    /** The state codes of a purchase; only the unspecified one is used. */
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
    }
}
