package app.injection

import analytics.AppsFlyerLogger
import analytics.CrashlyticsLogger
import analytics.EventLogger
import api.ApiService
import app.factories.PendingPurchaseRepository
import app.factories.PurchaseResult
import app.network.quality.NetworkQualityRepository
import app.player.queue.GoogleTransactionProcessor
import app.resolve.EmptyContextProvider
import app.resolve.ObservableValue
import billing.ProductsManager
import dagger.internal.Factory
import dagger.internal.Provider
import zm.UserContextReader as RefreshPremiumAccessUseCase
import purchases.PurchaseAcknowledgeHelper
import purchases.PurchaseJsonConverter

/**
 * The graph's factory of the Play transaction processor: the one role of the PurchaseRefreshProvider
 * bag (which the shrinker merged with the material shape appearance builder, and which waits) that
 * the program uses. Every call resolves all twelve providers and builds a new processor.
 */
class GoogleTransactionProcessorFactory(
    owner: Any?,
    private val refreshPremiumAccess: Provider<*>,
    private val productsManager: Provider<*>,
    private val purchaseAcknowledgeHelper: Provider<*>,
    private val storage: Provider<*>,
    private val apiService: Provider<*>,
    private val marketingAnalytics: Provider<*>,
    private val crashAnalytics: Provider<*>,
    private val generalAnalytics: Provider<*>,
    private val purchaseStateBus: Provider<*>,
    private val purchaseJsonConverter: Provider<*>,
    private val qualitySettingsManager: Provider<*>,
    private val appCoroutineScope: Provider<*>,
) : Factory<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any = GoogleTransactionProcessor(
        refreshPremiumAccess.get() as RefreshPremiumAccessUseCase,
        productsManager.get() as ProductsManager,
        purchaseAcknowledgeHelper.get() as PurchaseAcknowledgeHelper,
        storage.get() as PendingPurchaseRepository,
        apiService.get() as ApiService,
        marketingAnalytics.get() as AppsFlyerLogger,
        crashAnalytics.get() as CrashlyticsLogger,
        generalAnalytics.get() as EventLogger,
        purchaseStateBus.get() as ObservableValue<PurchaseResult>,
        purchaseJsonConverter.get() as PurchaseJsonConverter,
        qualitySettingsManager.get() as NetworkQualityRepository,
        appCoroutineScope.get() as EmptyContextProvider,
    )
}
