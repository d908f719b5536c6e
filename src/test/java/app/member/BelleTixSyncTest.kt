/*
 * Drives show following through the sync against a reflective proxy of ApiService that logs each
 * call in order and answers canned results. The signed-in member comes from a UserContextManager
 * whose context the test sets directly. Each assertion on the log also checks which requests were
 * skipped.
 */
package app.member

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import api.ApiService
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.common2.toShow
import app.followed.FollowedItemsRepository
import app.ordering.ItemOrdering
import app.repository.BelleTixRepository
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import com.obrezo.domain.member.NotLoggedInException
import com.obrezo.framework.shared.dto.ShowDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class BelleTixSyncTest {
    /**
     * Only the id varies, giving a title such as "Show 1" and a slug such as "show-1"; every other
     * field is null or fixed.
     */
    private fun dto(id: Long) = ShowDto(id, null, "Show $id", null, null, null, null, null, null, null, null, null, "show-$id", true, null, null)

    private val calls = mutableListOf<String>()
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        calls += "${method.name} ${args.dropLast(1).joinToString()}"
        // Only unfollowing show 2 is refused, with a 500 response; every other unfollow succeeds.
        when (method.name) {
            "getBelleTix" -> Success(listOf(dto(1)))
            "followShow" -> Success(Unit)
            "unfollowShow" -> if (args[1] == 2L) Response.error<Unit>(500, "".toResponseBody()) else Response.success(Unit)
            else -> error(method.name)
        }
    } as ApiService
    private val manager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )
    private val sync = BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO), manager)

    @Test
    fun followAndUnfollowNeedASignedInMemberAndKeepTheFollowedShows() = runBlocking {
        val followed = dto(1).toShow()
        val other = dto(2).toShow()
        // With no context set, following fails with NotLoggedInException and the show is not
        // marked followed.
        assertTrue((sync.followShow(other) as Failure).throwable is NotLoggedInException)
        assertEquals(false, sync.isFollowed(other))

        manager.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        assertEquals(Success(Unit), sync.followShow(followed))
        // Show 1 is already in the service's followed list, so following it issues only the list
        // request and no followShow call.
        assertEquals(listOf("getBelleTix 42, follow_date"), calls)

        assertEquals(Success(Unit), sync.followShow(other))
        assertEquals(listOf(followed, other), sync.pendingShowsFlow.value)
        assertEquals(Success(Unit), sync.unfollowShow(followed))
        assertEquals(listOf(other), sync.pendingShowsFlow.value)
        assertEquals(listOf("getBelleTix 42, follow_date", "followShow 42, 2", "unfollowShow 42, 1"), calls)
        assertEquals(false, sync.isFollowed(followed))
        // A refused unfollow is a failure and leaves the followed shows as they were.
        assertTrue(sync.unfollowShow(other) is Failure)
        assertEquals(listOf(other), sync.pendingShowsFlow.value)

        // The proxy always answers show 1 for the list, so it comes back even after the local
        // unfollow.
        assertEquals(listOf(followed), (sync.getBelleTix(ItemOrdering.FOLLOW_DATE) as Success).value)
    }
}
