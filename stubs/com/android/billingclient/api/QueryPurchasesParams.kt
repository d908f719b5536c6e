// Stand-in for part of the Google Play Billing client (see BillingClient.kt).
package com.android.billingclient.api

class QueryPurchasesParams private constructor(val productType: String?) {

    class Builder {
        private var productType: String? = null

        fun setProductType(productType: String): Builder = apply { this.productType = productType }

        fun build(): QueryPurchasesParams = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
