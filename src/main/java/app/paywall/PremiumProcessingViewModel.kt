package app.paywall

import androidx.lifecycle.viewModelScope
import app.billing.ProductData
import app.tracking.SendScreenOpenedAnalyticsUseCase as TaggedDispatcher
import app.factories.ApiFailed
import app.factories.BillingResult
import app.factories.PurchaseResult as TransactionProcessingState
import app.main.AuthenticatedViewModel
import app.main.UIConfig
import app.navigation3.PremiumProcessingNavigation
import app.player.queue.GoogleTransactionProcessor
import app.resolve.ObservableValue
import app.resolve.ResolveListener
import app.user.UserContextBase
import billing.PurchaseFailure
import billing.PurchaseResult as StoreReport
import billing.PurchaseSuccess
import billingutil.toPurchaseList
import javax.inject.Inject
import kotlinx.coroutines.launch
import payment.Purchase

class PremiumProcessingViewModel : AuthenticatedViewModel() {

    /**
     * ### Injected Properties
     */
    /// region Injected Properties

    @Inject
    lateinit var billingResultStream: ObservableValue<BillingResult?>

    @Inject
    lateinit var transactionProcessingStateBus: ObservableValue<TransactionProcessingState?>

    @Inject
    lateinit var analyticsUseCase: TaggedDispatcher

    /** Sends a store purchase to the server; the fragment sets it from the graph's billing manager. */
    lateinit var purchaseVerifier: GoogleTransactionProcessor

    /** What the store reports of the purchase flow (the billing listener's bus); the fragment sets it. */
    lateinit var storeReports: ObservableValue<StoreReport?>

    // The processing screen's fragment sets this model's members under these names.
    var processingPreference: ObservableValue<BillingResult?>
        get() = billingResultStream
        set(value) { billingResultStream = value }
    var subscriptionPreference: ObservableValue<TransactionProcessingState?>
        get() = transactionProcessingStateBus
        set(value) { transactionProcessingStateBus = value }
    var purchaseReporter: TaggedDispatcher
        get() = analyticsUseCase
        set(value) { analyticsUseCase = value }

    /// endregion

    /**
     * ### Logging
     */
    /// region Logging

    override val logTag: String = "PremiumProcessingViewModel"

    /// endregion

    /**
     * Properties
     */
    /// region Properties

    override val screenName: String = "Open_Premium_Screen"
    override val screenSource: String = "Processing"

    /**
     * Set only by billingObserver; the ApiFailed branch reads it, so a BillingResult must be
     * handled before that state arrives.
     */
    lateinit var productData: ProductData

    /// endregion

    /**
     * Live Data
     */
    /// region Live Data

    override val screenConfig: UIConfig = UIConfig.copy(
        UIConfig(true, false, false, true, false, true, true, true), false, false, false, 191
    )

    /// endregion

    /**
     * Observers
     */
    /// region Observers

    private val billingObserver = ResolveListener<BillingResult?> { billingResult ->
        viewModelScope.launch {
            // Keeps the purchased product so a later ApiFailed state can pass it to the import
            // prompt.
            billingResult?.handle { productData ->
                this@PremiumProcessingViewModel.productData = productData
            }
        }
    }

    /**
     * Purchased and ApiFailed each remove this listener before navigating, so at most one of them
     * acts. Other states leave the listener attached.
     */
    private val transactionObserver: ResolveListener<TransactionProcessingState?> = ResolveListener { transactionResult ->
        when (transactionResult) {
            TransactionProcessingState.Purchased -> {
                // remove transaction observer
                transactionProcessingStateBus.removeListener(transactionObserver)
                (navigation as PremiumProcessingNavigation).navigateToChannelsRoot()
            }
            is ApiFailed -> {
                // remove transaction observer; this screen will be unused going forward.
                transactionProcessingStateBus.removeListener(transactionObserver)
                (navigation as PremiumProcessingNavigation).promptForImportPurchases(
                    product = productData,
                    purchases = transactionResult.purchases
                )
            }
            else -> Unit
        }
    }

    /**
     * The store's report of the purchase flow: the purchases of a completed flow are processed, a
     * flow that failed opens the payment-failed screen for the product.
     */
    private val storeObserver = ResolveListener<StoreReport?> { report ->
        when (report) {
            is PurchaseSuccess -> processPurchases(productData, report.purchases?.let(::toPurchaseList))
            PurchaseFailure -> (navigation as PremiumProcessingNavigation).promptForImportPurchases(productData, null)
            null -> Unit
        }
    }

    /// endregion

    /**
     * Lifecycle
     */
    /// region Lifecycle

    /**
     * Starts the listeners that onCleared detaches: the purchased product from the billing result
     * stream, the store's report of the purchase flow, and the transaction state that decides where
     * the screen goes next.
     */
    fun observeTransaction() {
        billingResultStream.addListener(billingObserver)
        storeReports.addListener(storeObserver)
        transactionProcessingStateBus.addListener(transactionObserver)
    }

    /**
     * Listens for the transaction's outcome and hands the bought product to the billing result
     * stream, from which an API failure offers it again. The first of [purchases] that lists the
     * product goes to the transaction processor, whose answer arrives on the transaction bus.
     */
    fun processPurchases(productData: ProductData, purchases: List<Purchase>?) {
        observeTransaction()
        billingResultStream.setValue(BillingResult(productData))
        val match = purchases?.firstOrNull { productData.googleProduct.sku in it.productIds } ?: return
        val userContext = findUserContext() as? UserContextBase ?: return
        viewModelScope.launch { purchaseVerifier.startProcessing(userContext, match, productData.googleProduct, emptyList()).await() }
    }

    override fun onCleared() {
        super.onCleared()

        // Detach the listeners so no callback runs after the ViewModel is cleared, including
        // when no terminal transaction state arrived.
        billingResultStream.removeListener(billingObserver)
        storeReports.removeListener(storeObserver)
        transactionProcessingStateBus.removeListener(transactionObserver)
    }

    /// endregion
}
