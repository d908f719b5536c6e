/*
 * Fetches Play Billing product details for a fixed list of subscription product ids and suspends
 * until the billing client's callback answers. Each id becomes a SUBS product entry, and the list
 * is sent through queryProductDetailsAsync on the held client. The listener completes a
 * CompletableDeferred that the coroutine awaits.
 */
package com.obrezo.framework.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import connection.BillingClientHolder
import kotlinx.coroutines.CompletableDeferred

class ProductDetailsQuery(
    private val productIds: List<String>,
    private val client: BillingClientHolder,
) {
    suspend fun queryProductDetails(): List<ProductDetails> {
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }

        // An empty id list is rejected before the billing client is called.
        if (products.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }

        val productTypesSet = HashSet<String>()
        for (product in products) {
            productTypesSet.add(BillingClient.ProductType.SUBS)
        }

        if (productTypesSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        val onProductDetailsResponse = CompletableDeferred<ProductDetailsResult>()
        // The listener only completes the deferred, and the suspended caller resumes with the
        // result once the callback fires.
        val listener = ProductDetailsResponseListener { billingResult, productDetailsList ->
            onProductDetailsResponse.complete(
                ProductDetailsResult(
                    billingResult,
                    productDetailsList
                )
            )
        }

        client.billingClient.queryProductDetailsAsync(params, listener)

        // A non-OK response code raises a BillingClientError, and so does a null or empty list.
        // Callers therefore get either a non-empty list or an exception.
        onProductDetailsResponse.await().run {
            val productDetails = productDetailsList
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                throw IapBillingDataSource.BillingClientError.FailureResponseCode("queryProductDetails", billingResult.responseCode)
            }
            if (productDetails.isNullOrEmpty()) {
                throw IapBillingDataSource.BillingClientError.NoResultsFound("queryProductDetails returned no results")
            }
            return productDetails
        }
    }
}
