/*
 * Checks the Google purchase processor end to end against a billing client that owns a chosen
 * token, a product manager with one monthly plan, an in-memory pending purchase store and a
 * service built as a proxy. Once a plan is picked, the processor sends the member id, the purchase
 * data and the signature. It then acknowledges the purchase, clears the pending entry and asks for
 * a premium refresh, whose answer arrives later as a new user context. When the service fails, the
 * purchase stays pending under the member's id and the result is ApiFailed. The last test goes
 * through the processing screen, which must pass on only the purchase of its product.
 */
package app.player.queue

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.AppsFlyerLogger
import analytics.CrashlyticsLogger
import analytics.EventLogger
import api.ApiService
import api.PlanApi
import api.QualityApi
import app.billing.AppConfig
import app.billing.GooglePlayProduct
import app.billing.MobilePlan
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.coroutines.PreferredQualitySettingsRepo
import app.coroutines.QualitySettingsRepository
import app.factories.MobilePlansRepository
import app.factories.PendingPurchaseRepository
import app.factories.PurchaseResult
import app.factories.ApiFailed
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.PaymentDto
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.network.quality.NetworkQualityRepository
import app.networksettings.DisabledCellularQualityProvider
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.ObservableValue
import app.storage.MemoryKeyValueStore
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.RefreshWorker
import app.user.UserContextManager
import billing.ProductsManager
import com.android.billingclient.api.BillingClient
import com.squareup.moshi.Moshi
import com.obrezo.framework.billing.PurchaseJsonAdapter
import naming.PackageName
import connection.BillingClientHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.Purchase
import purchases.PurchaseAcknowledgeHelper
import purchases.PurchaseJsonConverter
import java.lang.reflect.Proxy
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class GoogleTransactionProcessorTest {
    /**
     * Builds a proxy of the interface whose every method throws UnsupportedOperationException with
     * the method's name, so any call to an API the test does not expect fails at once.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    /**
     * The tests set this client's owned token with setOwnedPurchaseForTest and read what it
     * acknowledged from acknowledgedTokens.
     */
    private val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
    private val store = MemoryKeyValueStore()
    /**
     * Plans come from the state collector, which holds only the monthly plan. The remote source is
     * an unused proxy, so any fetch from it would throw.
     */
    private val products = ProductsManager(MobilePlansRepository(StateCollector().apply { plan = MobilePlan("monthly", arrayListOf<Any>()) }, RemoteMobilePlanDataSource(unused<PlanApi>())))
    private val bus = ObservableValue<PurchaseResult>()
    /**
     * JUnit makes a new instance for each test, so this count, the submitted list and the store
     * all start empty in each test.
     */
    private var premiumRefreshes = 0
    /**
     * The status callback reads userContextManager and member only when it runs, after both fields
     * are set, even though it appears inside the first's initializer and before the second is
     * declared. The 200 ms delay makes the new context arrive after the refresh was asked for.
     */
    private val userContextManager: UserContextManager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {
        // The status answer comes later, as a new user context.
        premiumRefreshes++; GlobalScope.launch { delay(200); userContextManager.emitUserContext(member) } },
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )
    private val submitted = mutableListOf<String>()
    // The service: a purchase submitted for the monthly plan is paid at once; any other call fails.
    private val service = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, a ->
        if (m.name == "purchaseMobileSubscription" && a[2] == "monthly") { submitted += "${a[0]} ${a[3]} ${a[4]}"; Success(PaymentDto(5, "processing", null, null, false, 1, null)) }
        else if (m.name == "getPayment" && a[1] == 5L) Success(PaymentDto(5, "processed", null, null, false, 1, null))
        else throw UnsupportedOperationException(m.name)
    } as ApiService
    /**
     * The default service takes a submission for plan monthly, records member id, purchase data
     * and signature, and returns payment 5 as processing. getPayment then answers processed only
     * for id 5, and any other call throws.
     */
    private fun processor(api: ApiService = service) = GoogleTransactionProcessor(
        zm.UserContextReader(userContextManager), products, PurchaseAcknowledgeHelper(BillingClientHolder(client)),
        PendingPurchaseRepository(store), api, AppsFlyerLogger(RuntimeEnvironment.getApplication()),
        CrashlyticsLogger(), EventLogger(), bus, PurchaseJsonConverter(Moshi.Builder().add(PurchaseJsonAdapter(PackageName("app"))).build()),
        NetworkQualityRepository(userContextManager, QualitySettingsRepository(unused<QualityApi>()),
            PreferredQualitySettingsRepo(qualitysettings.PreferredQualitySettingsDataSource(unused<QualityApi>()), DisabledCellularQualityProvider(store))),
        EmptyContextProvider(),
    )
    private val member = RegisteredContext(MemberAccount("a1", MemberId("7")), PassStateActive)
    /**
     * The SKU p1 matches the purchase below, which is how the processing screen picks that
     * purchase out.
     */
    private val product = GooglePlayProduct("p1", "$1", "subs", 1_000_000, "USD", "Monthly", "Premium monthly", "P1M", null)
    /**
     * The purchase's token t1 is the one the billing client is told it owns.
     */
    private val purchase = Purchase(listOf("p1"), null, "o1", 1L, null, "{}", "t1", "sig")

    @Test
    fun aPurchaseOfThePickedPlanIsAcknowledgedOnlyOnceAPlanIsPicked() = runBlocking {
        // The client owns token t1, so this purchase is the one that can be acknowledged.
        client.setOwnedPurchaseForTest("t1")
        // No plan picked: nothing is acknowledged and no state is published.
        assertNull(processor().startProcessing(member, purchase, product, null).await())
        // The submitted list checked below ends up with a single entry, so this first call never
        // reached the service either.
        assertEquals(emptySet<String>(), client.acknowledgedTokens)

        // A pending entry is stored beforehand so the test can see that success removes it.
        store.put("PendingPurchaseStorage_PENDING_PURCHASE", "{}")
        // Picking the monthly plan lets the service proxy accept the submission, since it only
        // takes plan monthly.
        products.selection.planId = "monthly"
        assertEquals(PurchaseResult.Purchased, processor().startProcessing(member, purchase, product, null).await())
        assertEquals(setOf("t1"), client.acknowledgedTokens)
        assertNull(store.get("PendingPurchaseStorage_PENDING_PURCHASE"))
        // The service got the store's purchase data and signature, and premium access was refreshed.
        assertEquals(listOf("7 {} sig"), submitted)
        // The status callback ran once, after the payment came back as processed.
        assertEquals(1, premiumRefreshes)
    }

    @Test
    fun aPurchaseTheServiceCannotTakeStaysPendingAndPublishesApiFailed() = runBlocking {
        client.setOwnedPurchaseForTest("t1")
        products.selection.planId = "monthly"
        // Every service method now throws, so the submission cannot go through.
        val result = processor(unused<ApiService>()).startProcessing(member, purchase, product, null).await()
        assertEquals(ApiFailed(listOf(purchase)), result)
        // The failed purchase is kept pending under member id 7.
        assertEquals("7", store.get("PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID"))
        // No premium refresh is asked for when the payment was not taken.
        assertEquals(0, premiumRefreshes)
    }

    @Test
    fun theProcessingScreenHandsItsStorePurchaseOfTheProductToTheProcessor() {
        client.setOwnedPurchaseForTest("t1")
        products.selection.planId = "monthly"
        // The member is in the flow before the screen starts, since the screen's user state comes
        // from this manager.
        userContextManager.userContextFlow.value = member
        val viewModel = app.paywall.PremiumProcessingViewModel()
        viewModel.userStateManager = app.user.usecase.OnUserContextUpdateUseCase(userContextManager)
        viewModel.billingResultStream = ObservableValue()
        viewModel.transactionProcessingStateBus = ObservableValue()
        viewModel.storeReports = ObservableValue()
        viewModel.purchaseVerifier = processor()
        // A second purchase, of product p2 with token t2, which the screen must not submit.
        val other = Purchase(listOf("p2"), null, "o2", 1L, null, "{}", "t2", "sig2")

        // The list has p2 first, so the screen must pick the purchase by product, not by position,
        // to send p1.
        viewModel.processPurchases(app.billing.ProductData(app.billing.Product("Premium", false, app.billing.TimeUnit.MONTHS, 1), product), listOf(other, purchase))
        // The condition holds once the bus carries a result other than in-progress, and the
        // asserts below read that final value.
        idleUntil { bus.getValue() != null && bus.getValue() !is purchase.PurchaseInProgress }

        // Only the purchase of the screen's product went to the server, whose answer granted premium.
        assertEquals(PurchaseResult.Purchased, bus.getValue())
        assertEquals(listOf("7 {} sig"), submitted)
        // Only t1 was acknowledged; t2 was neither submitted nor acknowledged.
        assertEquals(setOf("t1"), client.acknowledgedTokens)
    }
}
