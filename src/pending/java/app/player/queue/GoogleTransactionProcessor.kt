package app.player.queue

import account.Member
import analytics.CrashAnalytics
import analytics.GeneralAnalytics
import analytics.MarketingAnalytics
import api.ApiService
import auth.AuthContext
import billing.Payment
import billing.PaymentStatus
import billing.PlanDuration
import billing.Product
import billing.ProductsManager
import billing.Purchase
import com.appsflyer.AppsFlyerLib
import com.obrezo.framework.networking.dataTransferObjects.PaymentDto
import common.AppCoroutineScope
import app.resolve.Failure
import common.Outcome
import common.PurchaseStateBus
import app.resolve.Success
import logging.Logger
import mapping.toPayment
import network.ApiTimeout
import premium.RefreshPremiumAccessUseCase
import purchase.PendingPurchaseStorage
import purchase.PurchaseInProgress
import purchase.PurchaseState
import purchase.RenewalAlreadyAttempted
import purchase.UnknownRenewalProduct
import purchase.WrongMember
import settings.QualitySettingsManager
import util.requireMember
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
    private val purchaseStateBus: PurchaseStateBus,
    private val purchaseJsonConverter: PurchaseJsonConverter,
    private val qualitySettingsManager: QualitySettingsManager,
    private val coroutineScope: AppCoroutineScope,
) {

    private val logger = Logger("GoogleTransactionProcessorImpl")
    private var processingDeferred: Deferred<PurchaseState>? = null
    private var lastRenewalMemberId: Long? = null

    suspend fun retryPendingTransaction(
        authContext: AuthContext,
        productList: List<Product>?
    ) {
        logger.debug("Checking for any pending transactions...")
        val pendingStorageMemberId = storage.preferences.getString("PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID")
        if (pendingStorageMemberId == null) {
            logger.debug("Don't have a member id stored for the pending transaction, removing it")
            storage.clearPendingPurchases()
            return
        }
        val currentMemberId = requireMember(authContext).id.toString()
        if (pendingStorageMemberId != currentMemberId) {
            logger.debug("Stored transaction is not for currently logged in member, no retrying with it right now.")
            return
        }
        val json = storage.preferences.getString("PendingPurchaseStorage_PENDING_PURCHASE") ?: run {
            storage.clearPendingPurchases()
            return
        }
        val pendingPurchase = purchaseJsonConverter.moshi.adapter(Purchase::class.java).fromJson(json) ?: return
        val pendingProduct = productList?.firstOrNull { p ->
            pendingPurchase.skus.any { skuId -> skuId == p.productId }
        }
        logger.debug("Found a pending transaction, attempting to process it.")
        val deferred = startProcessing(authContext, pendingPurchase, pendingProduct, productList)
        deferred.await()
    }

    suspend fun trackPremiumPurchase(product: Product?) {
        val billing = productsManager.getPlans().firstOrNull { it.productId == product?.productId }
        val params = mapOf(
            "Plan" to
            if (billing?.duration == PlanDuration.Month) "Monthly" else "Annual"
        )
        generalAnalytics.logEvent("Premium_Purchased", params)
    }

    suspend fun processSubscriptionRenewal(
        authContext: AuthContext,
        activeSubscriptions: List<Purchase>?,
        productsWithDetails: List<Product>?,
    ): PurchaseState {
        val memberId = requireMember(authContext).id
        // The most recent subscription belonging to the logged in member wins.
        val subscriptionForCurrMember = activeSubscriptions?.lastOrNull { purchase ->
            purchase.memberId == memberId
        } ?: run {
            logger.warn("Found an active subscription, but it's not for this member, ignoring")
            purchaseStateBus.publish(WrongMember)
            return purchaseStateBus.state
        }

        if (lastRenewalMemberId == memberId) {
            logger.warn("Already tried to renew subscription for this member since startup, aborting.")
            purchaseStateBus.publish(RenewalAlreadyAttempted)
            return purchaseStateBus.state
        }

        logger.info(
            "Found that we have an active subscription, but are not premium according to API. " +
                    "Sending subscription purchase data to API."
        )
        val renewedProduct = productsWithDetails?.firstOrNull { p ->
            subscriptionForCurrMember.skus.any { skuId -> skuId == p.productId }
        }
        if (renewedProduct == null) {
            logger.error(
                "ProcessSubscriptionRenewal: " +
                        "Renewal product id is not recognized. Skus: ${subscriptionForCurrMember.skus.joinToString()}"
            )
            purchaseStateBus.publish(UnknownRenewalProduct(activeSubscriptions))
            return purchaseStateBus.state
        }

        val result = startProcessing(authContext, subscriptionForCurrMember, renewedProduct, productsWithDetails).await()

        val priceAmount = renewedProduct.priceAmountMicros / 1E06f

        AppsFlyerLib.getInstance().logEvent(
            marketingAnalytics.context,
            "af_purchase",
            mapOf(
                "af_revenue" to priceAmount,
                "af_content_type" to "${renewedProduct.productType} renewal",
                "af_content_id" to subscriptionForCurrMember.skus.joinToString(),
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
    ): Deferred<PurchaseState> {
        processingDeferred?.let {
            return it
        }
        val deferred = coroutineScope.async {
            val resolved = resolvePurchase(transaction, skuDetails, productList)
            if (resolved is ResolvedPurchase) {
                acknowledgePurchase(resolved.product, transaction, requireMember(authContext))
            }
            purchaseStateBus.state
        }
        processingDeferred = deferred
        return deferred
    }

    private suspend fun resolvePurchase(
        purchase: Purchase,
        skuDetails: Product?,
        productList: List<Product>?,
    ): Any {
        val billing = productsManager.planRepository.getPlan(productsManager.selection.planId) ?: run {
            logger.error("Cannot process purchase, we don't know what plan we are buying")
            return UnresolvedPurchase
        }

        var product = skuDetails
        if (product == null) {
            logger.warn("productBought is null - see if we can find it now")
            val foundProd = productList?.firstOrNull { p ->
                purchase.skus.any { skuId -> skuId == p.productId }
            }
            if (foundProd == null) {
                logger.error("Still couldn't find productBought - bailing")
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
        storage.removePendingPurchase()
        storage.preferences.putString("PendingPurchaseStorage_RECENT_PURCHASE_DESCRIPTION", product.description)
        purchaseStateBus.publish(PurchaseInProgress)
        trackPremiumPurchase(product)
        lastRenewalMemberId = member?.id
        val acknowledgeStatus = purchaseAcknowledgeHelper.acknowledge(purchase)
        if (acknowledgeStatus is AcknowledgeFailure) {
            logger.error("AcknowledgePurchase for ${purchase.skus.joinToString()} failed with response code ${acknowledgeStatus.responseCode}")
        }
    }

    private fun serializePurchase(purchase: Purchase): String {
        return purchaseJsonConverter.moshi.adapter(Purchase::class.java).toJson(purchase)
    }

    private suspend fun awaitPaymentStatus(
        paymentData: Payment,
        member: Member?
    ): Outcome {
        var tries = 30
        var paymentFinal = paymentData
        var loop = true
        while (loop && tries > 0) {
            val response = safeApiCall(ApiTimeout.LONG) {
                apiService.getPayment(member, paymentFinal)
            }
            when (response) {
                is Failure -> {
                    return Failure(response.exception)
                }
                is Success -> {
                    paymentFinal = (response.value as PaymentDto).toPayment()
                    logger.debug("Payment status: ${paymentFinal.status}")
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
        if (tries <= 0) {
            logger.info("Payment status: ${paymentData.status}")
            logger.error("trySubmitPurchase: Took too long to validate payment, returning")
        }
        return Success(paymentFinal)
    }

}
