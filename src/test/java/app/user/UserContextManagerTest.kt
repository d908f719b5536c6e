/*
 * Exercises UserContextManager over a refusing member session manager and pass manager. The tests
 * cover loading the first context through the app's graph, premium pass activation, premium
 * refresh, member updates and log-out. activations counts each request the refusing pass API gets,
 * and memberStore is the session manager's store, read to see what the manager wrote.
 */
package app.user

import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.PremiumPassActivation
import app.billing.ReadyPass
import api.ApiService
import app.billing.StatusRepository
import app.member.ComponentConfig
import app.member.Member
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import injection.findAppComponent
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserContextManagerTest {
    private val sessionManager = memberSessionManager()
    private val memberStore = sessionManager.store
    private var activations = 0
    private val passManager = refusingPremiumPassManager { activations++ }
    private val manager = UserContextManager(
        sessionManager,
        PlaylistMapper(StatusRepository()) {},
        passManager,
        SyncController(RefreshWorker {}),
        Stage(),
        EmptyContextProvider(),
    )
    private val account = MemberAccount("a1", MemberId("1"))

    @Test
    fun signedOutStartLoadsTheUnauthenticatedUserContext() = runBlocking {
        // Uses the application's own graph, not the manager built above; with no stored session,
        // execute gives the unauthenticated user.
        val loadUserContext = RuntimeEnvironment.getApplication().findAppComponent().createAuthRepository()
        assertEquals(UnauthenticatedUser.instance, loadUserContext.execute(null))
        assertEquals(UnauthenticatedUser.instance, loadUserContext.userContextManager.userContext.value)
    }

    @Test
    fun loadingAgainOnceAContextExistsKeepsIt() = runBlocking {
        val loadUserContext = RuntimeEnvironment.getApplication().findAppComponent().createAuthRepository()
        val signedIn = RegisteredContext(account, PassStateActive)
        loadUserContext.userContextManager.emitUserContext(signedIn)

        // Once a context is emitted, execute returns it rather than loading another.
        assertEquals(signedIn, loadUserContext.execute(null))
        assertEquals(signedIn, loadUserContext.userContextManager.userContext.value)
    }

    @Test
    fun premiumPassActivationRunsOnlyForPendingPassAndReportsRefusal() = runBlocking {
        // A pass that is already active needs no activation: the result is Success and no request
        // is made.
        assertEquals(Success(Unit), manager.activatePremiumPass(RegisteredContext(account, PassStateActive)))
        assertEquals(0, activations)
        // A pending pass makes requests, which the server refuses; the Failure is passed on and
        // nothing is stored.
        assertTrue(manager.activatePremiumPass(RegisteredContext(account, PremiumPassActivation)) is Failure)
        assertTrue(activations > 0)
        assertNull(passManager.repository.store.passFlow.value)
    }

    @Test
    fun premiumPassActivationStoresThePassTheServerRegistersForThisDevice() = runBlocking {
        val calls = mutableListOf<String>()
        // Records each call's method name and first two arguments and answers with a ready pass
        // whose last value, 7, becomes totalDays() below.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            calls += "${method.name} ${args[0]} ${args[1]}"
            Success(PremiumPassDto("ready", null, null, 7))
        } as ApiService
        val passes = premiumPassManager(api)
        val manager = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {}, passes,
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        assertEquals(Success(Unit), manager.activatePremiumPass(RegisteredContext(account, PremiumPassActivation)))
        // Exactly one call is made: the member id "1" comes from account and "device" comes from
        // premiumPassManager.
        assertEquals(listOf("registerPremiumPass 1 device"), calls)
        assertEquals(7, passes.repository.store.passFlow.value!!.totalDays())
    }

    @Test
    fun refreshingPremiumAccessReturnsOnceTheUserContextIsRebuilt() = runBlocking {
        // The timeout bounds a refresh that never returns; with no session, the rebuilt context is
        // the unauthenticated user.
        withTimeout(60_000) { manager.refreshPremiumAccess() }
        assertEquals(UnauthenticatedUser.instance, manager.userContext.value)
    }

    @Test
    fun updateMemberStoresChangedIdOfLoggedInMemberOnly() = runBlocking {
        manager.emitUserContext(ExpiredContext(account, PassStateActive))
        // An expired member is not updated, and false is returned.
        assertFalse(manager.updateMember { MemberId("2") })
        manager.emitUserContext(RegisteredContext(account, PassStateActive))
        // An unchanged id returns true yet writes nothing, so true alone does not mean the store
        // changed.
        assertTrue(manager.updateMember { it })
        assertNull(memberStore.member.value)
        assertTrue(manager.updateMember { MemberId("2") })
        // A changed id is stored, keeping the account's first value "a1".
        assertEquals(Member("a1", MemberId("2")), memberStore.member.value)
    }

    @Test
    fun logOutClearsStoresAndEmitsUnauthenticatedUser() = runBlocking {
        memberStore.setMember(Member("a1", MemberId("1")))
        // A member and a pass are stored first so that the clearing can be seen.
        passManager.repository.store.savePass(1, "device", ReadyPass(7), DateTime(0))
        manager.logOut()
        assertNull(memberStore.member.value)
        assertNull(passManager.repository.store.passFlow.value)
        assertEquals(UnauthenticatedUser.instance, manager.userContext.value)
    }
}
