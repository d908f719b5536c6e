/*
 * Lists the user's subscription purchases through the billing client and suspends until
 * queryPurchasesAsync calls back. The listener completes a CompletableDeferred with the billing
 * result and the purchases. The awaiting coroutine then checks the response code.
 */
package com.obrezo.framework.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import connection.BillingClientHolder
import kotlinx.coroutines.CompletableDeferred

class PurchasesQuery(
    private val client: BillingClientHolder,
) {
    suspend operator fun invoke(): List<Purchase> {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        // This name is put into the FailureResponseCode error to identify which billing call
        // failed.
        val queryMethodName = "queryPurchasesAsync"

        val onProductDetailsResponse = CompletableDeferred<PurchasesResult>()
        val listener = PurchasesResponseListener { billingResult, productDetailsList ->
            onProductDetailsResponse.complete(
                PurchasesResult(
                    billingResult,
                    productDetailsList
                )
            )
        }

        client.billingClient.queryPurchasesAsync(params, listener)

        onProductDetailsResponse.await().run {
            // Only a non-OK code throws, and an OK result returns the list as given, even when it
            // is empty.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                throw IapBillingDataSource.BillingClientError.FailureResponseCode(queryMethodName, billingResult.responseCode)
            }
            return purchasesList
        }
    }
}
