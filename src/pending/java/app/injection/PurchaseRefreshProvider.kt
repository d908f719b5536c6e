/*
 * Holds twelve dependency slots and builds a GoogleTransactionProcessor from them. The provider
 * constructor stores one provider per slot. get() then calls each slot's provider in slot order,
 * casts the result to the processor's parameter type and passes all twelve in that order. The
 * no-arg constructor fills the slots with values from xt calls instead, and createFactoryBundle
 * copies the slots into an xt.l_2. The marker constructor sets nothing.
 */
package app.injection

import analytics.AppsFlyerLogger
import analytics.CrashlyticsLogger
import analytics.EventLogger
import api.ApiService
import billing.ProductsManager
import app.resolve.EmptyContextProvider
import app.resolve.ObservableValue
import modules.AppModule
import premium.RefreshPremiumAccessUseCase
import premium.RefreshPremiumAccessUseCaseFactory
import app.player.queue.GoogleTransactionProcessor
import purchases.PurchaseAcknowledgeHelper
import purchases.PurchaseJsonConverter
import app.factories.PendingPurchaseRepository
import purchasestorage.PendingPurchaseRepositoryFactory
import app.network.quality.NetworkQualityRepository

// The fields hold either shape defaults (no-arg constructor) or dependency providers (provider constructor).
class PurchaseRefreshProvider : ex.b_2 {
    /**
     * The slots are typed Any? so each constructor can store its own kind of value; their types
     * are checked only by the casts in get() and createFactoryBundle.
     */
    @JvmField var refreshPremiumAccess: Any? = null
    @JvmField var productsManager: Any? = null
    @JvmField var purchaseAcknowledgeHelper: Any? = null
    @JvmField var storage: Any? = null
    @JvmField var apiService: Any? = null
    @JvmField var marketingAnalytics: Any? = null
    @JvmField var crashAnalytics: Any? = null
    @JvmField var generalAnalytics: Any? = null
    @JvmField var purchaseStateBus: Any? = null
    @JvmField var purchaseJsonConverter: Any? = null
    @JvmField var qualitySettingsManager: Any? = null
    @JvmField var appCoroutineScope: Any? = null

    /**
     * Slots are filled in three groups by the call used: the first four from xt.k_2(), the next
     * four from xt.a_2(0.0F), and the last four from xt.f_2().
     */
    constructor() {
        refreshPremiumAccess = xt.k_2()
        productsManager = xt.k_2()
        purchaseAcknowledgeHelper = xt.k_2()
        storage = xt.k_2()
        apiService = xt.a_2(0.0F)
        marketingAnalytics = xt.a_2(0.0F)
        crashAnalytics = xt.a_2(0.0F)
        generalAnalytics = xt.a_2(0.0F)
        purchaseStateBus = xt.f_2()
        purchaseJsonConverter = xt.f_2()
        qualitySettingsManager = xt.f_2()
        appCoroutineScope = xt.f_2()
    }

    /**
     * refreshPremiumAccess and storage are declared as factory types, yet get() casts every slot
     * to ex.c_2, so those two arguments must also be ex.c_2 instances for get() to succeed.
     */
    constructor(
        owner: AppModule?,
        refreshPremiumAccess: RefreshPremiumAccessUseCaseFactory,
        productsManager: ex.c_2,
        purchaseAcknowledgeHelper: ex.c_2,
        storage: PendingPurchaseRepositoryFactory,
        apiService: ex.c_2,
        marketingAnalytics: ex.c_2,
        crashAnalytics: ex.c_2,
        generalAnalytics: ex.c_2,
        purchaseStateBus: ex.c_2,
        purchaseJsonConverter: ex.c_2,
        qualitySettingsManager: ex.c_2,
        appCoroutineScope: ex.c_2
    ) {
        this.refreshPremiumAccess = refreshPremiumAccess
        this.productsManager = productsManager
        this.purchaseAcknowledgeHelper = purchaseAcknowledgeHelper
        this.storage = storage
        this.apiService = apiService
        this.marketingAnalytics = marketingAnalytics
        this.crashAnalytics = crashAnalytics
        this.generalAnalytics = generalAnalytics
        this.purchaseStateBus = purchaseStateBus
        this.purchaseJsonConverter = purchaseJsonConverter
        this.qualitySettingsManager = qualitySettingsManager
        this.appCoroutineScope = appCoroutineScope
    }

    /**
     * All twelve slots stay null here; because the fields are public and mutable, they must each
     * be assigned an ex.c_2 before get() is called, since a null slot fails its non-null cast.
     */
    constructor(marker: Int)

    /**
     * The casts are nullable, so a null slot passes through as null, while a slot holding another
     * type throws ClassCastException; the a.a_2, xt.d_2 and xt.f_2 casts line up with the three
     * groups the no-arg constructor fills.
     */
    fun createFactoryBundle(): xt.l_2 {
        val bundle = xt.l_2(0)
        bundle.a = refreshPremiumAccess as a.a_2?
        bundle.b = productsManager as a.a_2?
        bundle.c = purchaseAcknowledgeHelper as a.a_2?
        bundle.d = storage as a.a_2?
        bundle.e = apiService as xt.d_2?
        bundle.f = marketingAnalytics as xt.d_2?
        bundle.g = crashAnalytics as xt.d_2?
        bundle.h = generalAnalytics as xt.d_2?
        bundle.i = purchaseStateBus as xt.f_2?
        bundle.j = purchaseJsonConverter as xt.f_2?
        bundle.k = qualitySettingsManager as xt.f_2?
        bundle.l = appCoroutineScope as xt.f_2?
        return bundle
    }

    /**
     * Every call reads all twelve providers and constructs a new GoogleTransactionProcessor.
     * Several slots share the ex.c_2 type, so a provider stored in the wrong slot is caught only
     * by the cast on its result here.
     */
    override fun get(): Any {
        val refreshPremiumAccessUseCase = (refreshPremiumAccess as ex.c_2).get() as RefreshPremiumAccessUseCase
        val productsManager = (this.productsManager as ex.c_2).get() as ProductsManager
        val purchaseAcknowledgeHelper = (this.purchaseAcknowledgeHelper as ex.c_2).get() as PurchaseAcknowledgeHelper
        val storage = (this.storage as ex.c_2).get() as PendingPurchaseRepository
        val apiService = (this.apiService as ex.c_2).get() as ApiService
        val marketingAnalytics = (this.marketingAnalytics as ex.c_2).get() as AppsFlyerLogger
        val crashAnalytics = (this.crashAnalytics as ex.c_2).get() as CrashlyticsLogger
        val generalAnalytics = (this.generalAnalytics as ex.c_2).get() as EventLogger
        val purchaseStateBus = (this.purchaseStateBus as ex.c_2).get() as ObservableValue
        val purchaseJsonConverter = (this.purchaseJsonConverter as ex.c_2).get() as PurchaseJsonConverter
        val qualitySettingsManager = (this.qualitySettingsManager as ex.c_2).get() as NetworkQualityRepository
        val appCoroutineScope = (this.appCoroutineScope as ex.c_2).get() as EmptyContextProvider
        return GoogleTransactionProcessor(
            refreshPremiumAccessUseCase,
            productsManager,
            purchaseAcknowledgeHelper,
            storage,
            apiService,
            marketingAnalytics,
            crashAnalytics,
            generalAnalytics,
            purchaseStateBus,
            purchaseJsonConverter,
            qualitySettingsManager,
            appCoroutineScope
        )
    }
}
