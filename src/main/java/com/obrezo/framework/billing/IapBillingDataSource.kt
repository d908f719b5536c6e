package com.obrezo.framework.billing

import analytics.CrashlyticsLogger
import com.android.billingclient.api.BillingClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * In-app billing through Play Billing. Its queries fail with a [BillingClientError].
 */
class IapBillingDataSource(
    val billingClient: BillingClient,
    val crashAnalytics: CrashlyticsLogger,
    val moshi: Moshi,
    val dispatcher: CoroutineDispatcher,
) {

    sealed class BillingClientError(message: String) : Exception(message) {

        /** The billing call named [methodName] answered [responseCode] instead of OK. */
        class FailureResponseCode(val methodName: String, val responseCode: Int) :
            BillingClientError("$methodName failed with response code $responseCode")

        class NoResultsFound(message: String) : BillingClientError(message)
    }
}
