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
import connection.BillingClientHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.Purchase
import purchase.PurchaseInProgress
import purchases.PurchaseAcknowledgeHelper
import purchases.PurchaseJsonConverter
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GoogleTransactionProcessorTest {
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    private val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
    private val store = MemoryKeyValueStore()
    private val products = ProductsManager(MobilePlansRepository(StateCollector().apply { plan = MobilePlan("monthly", arrayListOf<Any>()) }, RemoteMobilePlanDataSource(unused<PlanApi>())))
    private val bus = ObservableValue<PurchaseResult>()
    private val userContextManager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )
    private fun processor() = GoogleTransactionProcessor(
        zm.UserContextReader(userContextManager), products, PurchaseAcknowledgeHelper(BillingClientHolder(client)),
        PendingPurchaseRepository(store), unused<ApiService>(), AppsFlyerLogger(RuntimeEnvironment.getApplication()),
        CrashlyticsLogger(), EventLogger(), bus, PurchaseJsonConverter(Moshi.Builder().build()),
        NetworkQualityRepository(userContextManager, QualitySettingsRepository(unused<QualityApi>()),
            PreferredQualitySettingsRepo(qualitysettings.PreferredQualitySettingsDataSource(unused<QualityApi>()), DisabledCellularQualityProvider(store))),
        EmptyContextProvider(),
    )
    private val member = RegisteredContext(MemberAccount("a1", MemberId("7")), PassStateActive)
    private val product = GooglePlayProduct("p1", "$1", "subs", 1_000_000, "USD", "Monthly", "Premium monthly", "P1M", null)
    private val purchase = Purchase(listOf("p1"), null, "o1", 1L, null, "{}", "t1", "sig")

    @Test
    fun aPurchaseOfThePickedPlanIsAcknowledgedOnlyOnceAPlanIsPicked() = runBlocking {
        client.setOwnedPurchaseForTest("t1")
        // No plan picked: nothing is acknowledged and no state is published.
        assertNull(processor().startProcessing(member, purchase, product, null).await())
        assertEquals(emptySet<String>(), client.acknowledgedTokens)

        store.put("PendingPurchaseStorage_PENDING_PURCHASE", "{}")
        products.selection.planId = "monthly"
        assertEquals(PurchaseInProgress, processor().startProcessing(member, purchase, product, null).await())
        assertEquals(setOf("t1"), client.acknowledgedTokens)
        assertNull(store.get("PendingPurchaseStorage_PENDING_PURCHASE"))
    }
}
