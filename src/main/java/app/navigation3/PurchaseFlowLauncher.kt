/*
 * Starts a store purchase for one subscription product as a default interface method. Any
 * navigation that implements it can launch the billing flow with its own client, data source and
 * activity. It looks up the product details by SKU, takes the first subscription offer's token and
 * builds product-details params and billing-flow params carrying the member's id. It then hands
 * them to BillingClient.launchBillingFlow. Missing details or a missing offer return FAILED, an
 * empty offer token throws, and the launch's response code decides between SUCCESS and FAILED.
 */
package app.navigation3

import android.app.Activity
import android.text.TextUtils
import app.billing.GooglePlayProduct
import app.billing.VerifyStatus
import app.log.TaggedLogger
import app.member.MemberAccount
import app.player.queue.BillingDataSource
import com.google.android.gms.internal.play_billing.zzbg
import com.google.android.gms.internal.play_billing.zzbt

internal interface PurchaseFlowLauncher {
    suspend fun launchPurchase(
        member: MemberAccount,
        product: GooglePlayProduct,
        billingClient: com.android.billingclient.api.BillingClient,
        billingDataSource: BillingDataSource,
        activity: Activity
    ): VerifyStatus {
        val logger = TaggedLogger("DefaultPurchaseNavigation")
        // When no details exist for the SKU, a warning is logged and FAILED is returned without
        // throwing.
        val productDetails = billingDataSource.queryProductDetails(product.sku) ?: run {
            logger.warning("no product details found for SKU ${product.sku}, failing")
            return VerifyStatus.FAILED
        }

        // Only the first subscription offer is used. A null or empty list returns FAILED
        // instead of throwing.
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: run {
            logger.warning("No offer token available for SKU ${product.sku}, failing")
            return VerifyStatus.FAILED
        }

        // Product details params: a one-time offer token is taken first, then replaced by the subscription offer token
        val paramsBuilder = ws.e2_2()
        paramsBuilder.a = productDetails
        val oneTimeOffer = productDetails.oneTimePurchaseOfferDetails
        if (oneTimeOffer != null) {
            val oneTimeOfferToken = oneTimeOffer.offerToken
            if (oneTimeOfferToken != null) {
                paramsBuilder.b = oneTimeOfferToken
            }
        }
        // offerToken is non-null here but may be empty, and an empty token throws
        // IllegalArgumentException to the caller instead of returning FAILED.
        if (TextUtils.isEmpty(offerToken)) {
            throw IllegalArgumentException("offerToken can not be empty")
        }
        paramsBuilder.b = offerToken
        zzbg.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.")

        val productDetailsParamsList = ArrayList<gb.e_2?>(listOf(gb.e_2(paramsBuilder)))
        val accountId = member.memberId.value
        val noProductDetails = productDetailsParamsList.isEmpty()
        if (noProductDetails) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        for (params in productDetailsParamsList) {
            if (params == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }

        // Billing flow params with the account id
        val billingFlowParams = bp.d_2()
        // The flag is true only when the first product's raw JSON has a non-empty packageName.
        billingFlowParams.a = !noProductDetails &&
            productDetailsParamsList[0]!!.a.json.optString("packageName").isNotEmpty()
        billingFlowParams.c = accountId
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldPurchase && hasExternalTransactionId) {
            throw IllegalArgumentException(
                "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
            )
        }
        billingFlowParams.b = xv.d_2(10)
        billingFlowParams.e = ArrayList()
        billingFlowParams.d = zzbt.zzj(productDetailsParamsList)

        // launchBillingFlow needs the activity to show the store's screen, and it returns a result
        // whose code is checked below.
        val response = billingClient.launchBillingFlow(activity, billingFlowParams)
        val responseCode = response.responseCode

        // 0 is the billing library's OK code, so SUCCESS means only that the purchase screen
        // opened, not that the user paid. Any other code logs the code and the full result as an
        // error and returns FAILED.
        return if (responseCode == 0) {
            logger.debug("Successfully launched billing flow for SKU ${product.sku}")
            VerifyStatus.SUCCESS
        } else {
            logger.broadcastError(
                "Failed to launch billing flow for SKU ${product.sku} - " +
                    "code: $responseCode, response: $response"
            )
            VerifyStatus.FAILED
        }
    }
}
