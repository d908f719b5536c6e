/*
 * Takes a Google Play purchase through four steps: match it to a plan and product, acknowledge it
 * with the store, submit it to the API, and poll the resulting payment until it leaves Processing.
 * Each stage is published on purchaseStateBus. retryPendingTransaction replays a purchase saved in
 * storage, and processSubscriptionRenewal replays the member's latest active subscription. Both go
 * through startProcessing, which hands back the running Deferred while one is pending. A failed
 * submission writes the purchase back to storage as JSON with its member id, which is exactly what
 * retryPendingTransaction reads later.
 */
package app.player.queue

import app.member.Member
import analytics.CrashlyticsLogger as CrashAnalytics
import analytics.EventLogger as GeneralAnalytics
import analytics.AppsFlyerLogger as MarketingAnalytics
import api.ApiService
import app.user.UserContextBase as AuthContext
import app.billing.PaymentState as Payment
import app.billing.PaymentStatus
import app.billing.TermUnit as PlanDuration
import app.billing.GooglePlayProduct as Product
import billing.ProductsManager
import payment.Purchase
import com.appsflyer.AppsFlyerLib
import com.obrezo.framework.networking.dataTransferObjects.PaymentDto
import app.resolve.EmptyContextProvider as AppCoroutineScope
import app.resolve.Failure
import app.resolve.Result as Outcome
import app.resolve.ObservableValue
import app.resolve.Success
import app.log.TaggedLogger as Logger
import mapping.toPayment
import network.ApiTimeout
import zm.UserContextReader as RefreshPremiumAccessUseCase
import app.factories.PendingPurchaseRepository as PendingPurchaseStorage
import purchase.PurchaseInProgress
import app.factories.PurchaseResult as PurchaseState
import app.factories.ApiFailed
import purchase.RenewalAlreadyAttempted
import purchase.UnknownRenewalProduct
import purchase.WrongMember
import app.network.quality.NetworkQualityRepository as QualitySettingsManager
import app.events.SubscriptionMapping.requireMember
import purchases.AcknowledgeFailure
import purchases.PurchaseAcknowledgeHelper
import purchases.PurchaseJsonConverter
import util.safeApiCall
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class GoogleTransactionProcessor(
    private val refreshPremiumAccessUseCase: RefreshPremiumAccessUseCase,
    private val productsManager: ProductsManager,
    private val purchaseAcknowledgeHelper: PurchaseAcknowledgeHelper,
    private val storage: PendingPurchaseStorage,
    private val apiService: ApiService,
    private val marketingAnalytics: MarketingAnalytics,
    private val crashAnalytics: CrashAnalytics,
    private val generalAnalytics: GeneralAnalytics,
    private val purchaseStateBus: ObservableValue<PurchaseState>,
    private val purchaseJsonConverter: PurchaseJsonConverter,
    private val qualitySettingsManager: QualitySettingsManager,
    private val coroutineScope: AppCoroutineScope,
) {

    private val logger = Logger("GoogleTransactionProcessorImpl")
    /**
     * Holds the run in flight, from startProcessing until its Deferred completes. Any caller
     * arriving meanwhile gets this same Deferred, even if it passes a different transaction.
     */
    private var processingDeferred: Deferred<PurchaseState?>? = null
    /**
     * Only acknowledgePurchase assigns this. Once it equals the logged-in member's id,
     * processSubscriptionRenewal refuses to run for that member.
     */
    private var lastRenewalMemberId: String? = null

    suspend fun retryPendingTransaction(
        authContext: AuthContext,
        productList: List<Product>?
    ) {
        logger.debug("Checking for any pending transactions...")
        // A stored purchase with no member id cannot be matched to anyone, so every pending
        // purchase is cleared.
        val pendingStorageMemberId = storage.storage.get("PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID")
        if (pendingStorageMemberId == null) {
            logger.debug("Don't have a member id stored for the pending transaction, removing it")
            storage.clearPendingPurchases()
            return
        }
        val currentMemberId = requireMember(authContext).memberId.value
        // A purchase stored for a different member is left in storage, not cleared or processed.
        if (pendingStorageMemberId != currentMemberId) {
            logger.debug("Stored transaction is not for currently logged in member, no retrying with it right now.")
            return
        }
        // A member id stored without purchase JSON is treated as stale, and storage is cleared.
        val json = storage.storage.get("PendingPurchaseStorage_PENDING_PURCHASE") ?: run {
            storage.clearPendingPurchases()
            return
        }
        // If the JSON parses to null, the method returns and storage stays as it is.
        val pendingPurchase = purchaseJsonConverter.moshi.adapter(Purchase::class.java).fromJson(json) ?: return
        // Looks for the first product whose sku equals any of the purchase's product ids. A null
        // list or no match gives null, and resolvePurchase then repeats this search and gives up.
        val pendingProduct = productList?.firstOrNull { p ->
            pendingPurchase.productIds.any { skuId -> skuId == p.sku }
        }
        logger.debug("Found a pending transaction, attempting to process it.")
        // If another run is already in flight, this awaits that run and not the stored purchase.
        val deferred = startProcessing(authContext, pendingPurchase, pendingProduct, productList)
        deferred.await()
    }

    suspend fun trackPremiumPurchase(product: Product?) {
        // Any plan whose termUnit is not Month is reported as "Annual", including no matching plan
        // and a null product.
        val billing = productsManager.getPlans().firstOrNull { it.sku == product?.sku }
        val params = mapOf(
            "Plan" to
            if (billing?.termUnit == PlanDuration.Month) "Monthly" else "Annual"
        )
        generalAnalytics.logEvent("Premium_Purchased", params)
    }

    suspend fun processSubscriptionRenewal(
        authContext: AuthContext,
        activeSubscriptions: List<Purchase>?,
        productsWithDetails: List<Product>?,
    ): PurchaseState? {
        val memberId = requireMember(authContext).memberId.value
        // The most recent subscription belonging to the logged in member wins.
        val subscriptionForCurrMember = activeSubscriptions?.lastOrNull { purchase ->
            purchase.developerPayload?.memberId?.toString() == memberId
        } ?: run {
            // Reached when the list is null or no purchase's developerPayload member id matches.
            // WrongMember is published and the bus value is returned.
            logger.warning("Found an active subscription, but it's not for this member, ignoring")
            purchaseStateBus.setValue(WrongMember)
            return purchaseStateBus.getValue()
        }

        // acknowledgePurchase records the member, so one acknowledged purchase in this instance
        // blocks later renewals for that member.
        if (lastRenewalMemberId == memberId) {
            logger.warning("Already tried to renew subscription for this member since startup, aborting.")
            purchaseStateBus.setValue(RenewalAlreadyAttempted)
            return purchaseStateBus.getValue()
        }

        logger.info(
            "Found that we have an active subscription, but are not premium according to API. " +
                    "Sending subscription purchase data to API."
        )
        val renewedProduct = productsWithDetails?.firstOrNull { p ->
            subscriptionForCurrMember.productIds.any { skuId -> skuId == p.sku }
        }
        // No known product matches the subscription's skus. The full subscription list is
        // published inside UnknownRenewalProduct.
        if (renewedProduct == null) {
            logger.broadcastError(
                "ProcessSubscriptionRenewal: " +
                        "Renewal product id is not recognized. Skus: ${subscriptionForCurrMember.productIds.joinToString()}"
            )
            purchaseStateBus.setValue(UnknownRenewalProduct(activeSubscriptions))
            return purchaseStateBus.getValue()
        }

        // Waits for the whole pipeline. If a run was already in flight, this gets that run's
        // result.
        val result = startProcessing(authContext, subscriptionForCurrMember, renewedProduct, productsWithDetails).await()

        // Converts micros to currency units: 4990000 micros gives 4.99.
        val priceAmount = renewedProduct.priceMicros / 1E06f

        // The purchase event is sent whatever the result was, including ApiFailed.
        AppsFlyerLib.getInstance().logEvent(
            marketingAnalytics.context,
            "af_purchase",
            mapOf(
                "af_revenue" to priceAmount,
                "af_content_type" to "${renewedProduct.type} renewal",
                "af_content_id" to subscriptionForCurrMember.productIds.joinToString(),
                "af_currency" to renewedProduct.currencyCode
            )
        )
        return result
    }

    fun startProcessing(
        authContext: AuthContext,
        transaction: Purchase,
        skuDetails: Product?,
        productList: List<Product>?
    ): Deferred<PurchaseState?> {
        // The arguments of this call are ignored while an earlier run is pending.
        processingDeferred?.let {
            return it
        }
        // If the purchase cannot be resolved, nothing is published here, and the Deferred yields
        // whatever the bus already held.
        val deferred = coroutineScope.async {
            val resolved = resolvePurchase(transaction, skuDetails, productList)
            if (resolved is ResolvedPurchase) {
                // Acknowledgement runs first because it clears pending storage and publishes
                // PurchaseInProgress. submitPurchase then either publishes Purchased or saves the
                // purchase again.
                acknowledgePurchase(resolved.product, transaction, requireMember(authContext))
                submitPurchase(resolved, transaction, requireMember(authContext))
            }
            purchaseStateBus.getValue()
        }
        // Assigned before the completion handler is registered. If the job has already finished,
        // invokeOnCompletion runs the handler at once, so the field never keeps a finished
        // Deferred.
        processingDeferred = deferred
        // Once done, a later purchase (or a retry of one the service did not take) is processed anew.
        deferred.invokeOnCompletion { processingDeferred = null }
        return deferred
    }

    /**
     * Returns either ResolvedPurchase or UnresolvedPurchase. The plan comes from the products
     * manager's current selection, not from the purchase, so without a selected, fetchable plan
     * the purchase stays unresolved.
     */
    private suspend fun resolvePurchase(
        purchase: Purchase,
        skuDetails: Product?,
        productList: List<Product>?,
    ): Any {
        val billing = productsManager.selection.planId?.let { productsManager.planRepository.fetchPlan(it) } ?: run {
            logger.broadcastError("Cannot process purchase, we don't know what plan we are buying")
            return UnresolvedPurchase
        }

        // A product passed in by the caller wins. Otherwise productList is searched by the
        // purchase's product ids.
        var product = skuDetails
        if (product == null) {
            logger.warning("productBought is null - see if we can find it now")
            val foundProd = productList?.firstOrNull { p ->
                purchase.productIds.any { skuId -> skuId == p.sku }
            }
            if (foundProd == null) {
                logger.broadcastError("Still couldn't find productBought - bailing")
                return UnresolvedPurchase
            }
            product = foundProd
        }

        return ResolvedPurchase(product, billing)
    }

    private suspend fun acknowledgePurchase(
        product: Product,
        purchase: Purchase,
        member: Member?
    ) {
        // Clearing first removes a replayed stored purchase before submission. submitPurchase puts
        // it back only if submission fails.
        storage.clearPendingPurchases()
        storage.storage.putString("PendingPurchaseStorage_RECENT_PURCHASE_DESCRIPTION", product.description)
        purchaseStateBus.setValue(PurchaseInProgress)
        trackPremiumPurchase(product)
        // Set before the store acknowledgement. A null member stores null, which no logged-in
        // member id equals.
        lastRenewalMemberId = member?.memberId?.value
        val acknowledgeStatus = purchaseAcknowledgeHelper.acknowledge(purchase)
        // A failed acknowledgement is only logged, and processing continues to submission.
        if (acknowledgeStatus is AcknowledgeFailure) {
            logger.broadcastError("AcknowledgePurchase for ${purchase.productIds.joinToString()} failed with response code ${acknowledgeStatus.responseCode}")
        }
    }

    /**
     * Hands the acknowledged purchase to the service and waits for its payment. A processed payment
     * refreshes premium access (the server's answer) and publishes Purchased; otherwise the purchase
     * stays pending for a retry and ApiFailed is published.
     */
    private suspend fun submitPurchase(resolved: ResolvedPurchase, purchase: Purchase, member: Member) {
        // The member id, "google-play", the plan key, and the store's original JSON and signature
        // go to the API in one call.
        val submitted = safeApiCall(ApiTimeout.LONG) {
            apiService.purchaseMobileSubscription(member.memberId.value, "google-play", resolved.billing.key,
                purchase.originalJson, purchase.purchaseSignature, member.id)
        }
        // On success, the returned PaymentDto is mapped and polled. Any other submission result
        // passes through unchanged and lands in the failure branch.
        val payment = if (submitted is Success) awaitPaymentStatus((submitted.value as PaymentDto).toPayment(), member) else submitted
        // Only Processed counts. A Failure, a payment still Processing after polling ends, or any
        // other status all leave the purchase pending.
        if (payment is Success && (payment.value as Payment).status == PaymentStatus.Processed) {
            refreshPremiumAccessUseCase.userContextManager.refreshPremiumAccess()
            purchaseStateBus.setValue(PurchaseState.Purchased)
        } else {
            // Saved with the member id so that retryPendingTransaction accepts it only for the
            // same member.
            storage.savePendingPurchase(serializePurchase(purchase), member.memberId.value)
            purchaseStateBus.setValue(ApiFailed(listOf(purchase)))
        }
    }

    private fun serializePurchase(purchase: Purchase): String {
        return purchaseJsonConverter.moshi.adapter(Purchase::class.java).toJson(purchase)
    }

    private suspend fun awaitPaymentStatus(
        paymentData: Payment,
        member: Member?
    ): Outcome<*> {
        // Allows up to 30 Processing replies. tries is decremented before the wait, so the first
        // reply gives timesAttempted 1. Replies 1 to 6 wait 5 s and replies 7 to 30 wait 10 s, so
        // at most 270 s is spent waiting.
        var tries = 30
        var paymentFinal = paymentData
        var loop = true
        while (loop && tries > 0) {
            val response = safeApiCall(ApiTimeout.LONG) {
                apiService.getPayment(member!!.memberId.value.toLong(), paymentFinal.id, member.id)
            }
            when (response) {
                is Failure -> {
                    // Any request failure ends polling at once, dropping the last status seen.
                    return Failure(response.throwable)
                }
                is Success -> {
                    paymentFinal = (response.value as PaymentDto).toPayment()
                    logger.debug("Payment status: ${paymentFinal.status}")
                    // Every status other than Processing ends the loop.
                    if (paymentFinal.status == PaymentStatus.Processing) {
                        loop = true
                        tries--
                        val delayTime = (30 - tries).let { timesAttempted ->
                            // Progressively increase backoff time after more attempts.
                            if (timesAttempted <= 6) 5000L else 10000L
                        }
                        delay(delayTime)
                    } else {
                        loop = false
                    }
                }
            }
        }
        // After 30 Processing replies, Success is still returned, but it carries a Processing
        // payment, which submitPurchase treats as not processed.
        if (tries <= 0) {
            logger.info("Payment status: ${paymentData.status}")
            logger.broadcastError("trySubmitPurchase: Took too long to validate payment, returning")
        }
        return Success(paymentFinal)
    }

    // The continuation frames resume the private steps through these.
    companion object {
        /**
         * These forwarders take the processor as their first argument and add no logic, so they
         * behave exactly like the private methods, including the polling limits.
         */
        @JvmStatic
        suspend fun resolvePurchase(processor: GoogleTransactionProcessor, purchase: Purchase, skuDetails: Product?, productList: List<Product>?): Any =
            processor.resolvePurchase(purchase, skuDetails, productList)

        @JvmStatic
        suspend fun acknowledgePurchase(processor: GoogleTransactionProcessor, product: Product, purchase: Purchase, member: Member?) =
            processor.acknowledgePurchase(product, purchase, member)

        @JvmStatic
        suspend fun awaitPaymentStatus(processor: GoogleTransactionProcessor, paymentData: Payment, member: Member?): Outcome<*> =
            processor.awaitPaymentStatus(paymentData, member)
    }
}
