/*
 * Signs a member in against a local ObreZoServer through a real Retrofit ApiService and watches
 * the context that UserContextManager builds. The session and pass managers share one in-memory
 * store and scope, and ManagerProviderFactory makes the status manager and the builder. Each test
 * signs in, polls the context until it has the expected shape, then checks premium.
 */
package app.user

import analytics.CrashlyticsLogger
import api.ApiBaseUrl
import api.ApiService
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.PremiumPass
import app.billing.PressState
import app.events.SubscriptionMapping
import app.injection.ManagerProviderFactory
import app.membership.MemberSubscriptionRepository
import app.network.apiRetrofit
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.sync.LocalSubscriptionDataSource
import app.sync.PremiumPassApiHolder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import premium.PremiumServiceKeyProvider
import okhttp3.OkHttpClient
import server.ObreZoServer

/** The user context of a signed-in member carries the premium that the service's answer gives, and only that. */
@RunWith(RobolectricTestRunner::class)
class MemberStatusManagerTest {
    /**
     * The server starts first because the base URL on the next line reads its port.
     */
    private val server = ObreZoServer(0).start()
    private val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(), Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        .create(ApiService::class.java)
    private val store = MemoryKeyValueStore()
    private val scope = EmptyContextProvider()
    private val sessions = memberSessionManager(api, store)
    private val passes: AppConfig = premiumPassManager(api, store)
    /**
     * Here get() is cast to PlaylistMapper, and below, with 1 as the last argument, to Stage; if
     * get() returns another type, the cast throws ClassCastException.
     */
    private val statuses = ManagerProviderFactory(
        null,
        Provider<Any> { MemberSubscriptionRepository(LocalSubscriptionDataSource(), PremiumPassApiHolder(api), CrashlyticsLogger()) },
        Provider<Any> { PremiumServiceKeyProvider() },
        Provider<Any> { refusingTimeManager(store, scope) },
        Provider<Any> { scope },
        0,
    ).get() as PlaylistMapper
    private val builder = ManagerProviderFactory(null, { sessions }, { statuses }, { passes }, { CrashlyticsLogger() }, 1).get() as Stage
    private val users = UserContextManager(sessions, statuses, passes, SyncController(RefreshWorker {}), builder, scope)

    /**
     * JUnit makes a new instance for each test, so each test starts its own server and this stops
     * it.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun aMemberTheServiceCallsPremiumGetsAPremiumContext() = runBlocking {
        // Premium is set before sign-in, so the answers that follow sign-in already carry it.
        server.setPremium(1, true)
        sessions.repository.signIn("listener@obrezo.example", "obrezo-demo")

        // The pass and the subscription the service answers reach the context; the subscription's state is the fuller.
        withTimeout(60_000) { while ((users.userContext.value as? UserContextBase)?.getConsent() !is PressState) delay(10) }
        assertTrue(SubscriptionMapping.isPremium(users.userContext.value!!))
    }

    @Test
    fun anUnpaidMemberStaysWithoutPremium() = runBlocking {
        sessions.repository.signIn("listener@obrezo.example", "obrezo-demo")
        withTimeout(60_000) { while (users.userContext.value !is RegisteredContext) delay(10) }

        // Without premium on the server, the refreshed context keeps a PremiumPass consent rather
        // than a PressState.
        users.refreshSubscriptionStatus()
        assertFalse(SubscriptionMapping.isPremium(users.userContext.value!!))
        assertTrue((users.userContext.value as UserContextBase).getConsent() is PremiumPass)
    }
}
