package com.obrezo.framework.billing

/**
 * In-app billing through Play Billing. Its queries fail with a [BillingClientError].
 */
class IapBillingDataSource {

    sealed class BillingClientError(message: String) : Exception(message) {

        /** The billing call named [methodName] answered [responseCode] instead of OK. */
        class FailureResponseCode(val methodName: String, val responseCode: Int) :
            BillingClientError("$methodName failed with response code $responseCode")

        class NoResultsFound(message: String) : BillingClientError(message)
    }
}
