// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

class AcknowledgePurchaseParams private constructor(val purchaseToken: String?) {

    class Builder {
        private var purchaseToken: String? = null

        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }

        fun build(): AcknowledgePurchaseParams = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
