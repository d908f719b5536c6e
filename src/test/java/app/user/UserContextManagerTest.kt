package app.user

import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.PremiumPassActivation
import app.billing.StatusRepository
import app.member.ComponentConfig
import app.member.Member
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserContextManagerTest {
    private val memberStore = MemberStore()
    private val passRepository = StatusRepository()
    private var activations = 0
    private val manager = UserContextManager(
        ComponentConfig(memberStore),
        PlaylistMapper(StatusRepository()) {},
        AppConfig(GlobalScope, passRepository) { activations++; Failure(IllegalStateException("refused")) },
        SyncController(RefreshWorker {}),
        Stage(),
        EmptyContextProvider(),
    )
    private val account = MemberAccount("a1", MemberId("m1"))

    @Test
    fun premiumPassActivationRunsOnlyForPendingPassAndReportsRefusal() = runBlocking {
        assertEquals(Success(Unit), manager.activatePremiumPass(RegisteredContext(account, PassStateActive)))
        assertEquals(0, activations)
        assertTrue(manager.activatePremiumPass(RegisteredContext(account, PremiumPassActivation)) is Failure)
        assertEquals(1, activations)
    }

    @Test
    fun updateMemberStoresChangedIdOfLoggedInMemberOnly() = runBlocking {
        manager.emitUserContext(ExpiredContext(account, PassStateActive))
        assertFalse(manager.updateMember { MemberId("m2") })
        manager.emitUserContext(RegisteredContext(account, PassStateActive))
        assertTrue(manager.updateMember { it })
        assertNull(memberStore.member.value)
        assertTrue(manager.updateMember { MemberId("m2") })
        assertEquals(Member("a1", MemberId("m2")), memberStore.member.value)
    }

    @Test
    fun logOutClearsStoresAndEmitsUnauthenticatedUser() = runBlocking {
        memberStore.setMember(Member("a1", MemberId("m1")))
        passRepository.store["pass"] = "active"
        manager.logOut()
        assertNull(memberStore.member.value)
        assertTrue(passRepository.store.isEmpty())
        assertEquals(UnauthenticatedUser.instance, manager.userContext.value)
    }
}
