/*
 * Drives ShowsScreen.resolveFilterMode through BelleTixUseCases, BelleTixSync, BelleTixRepository
 * and FollowedItemsRepository, over a reflective ApiService that answers getBelleTix with the
 * mutable followed list. The screen's choice depends on the user context in UserContextManager and
 * on that list. The test changes one at a time and expects FOLLOWED only once there is both a
 * registered member and a followed show.
 */
package app.showlist

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import api.ApiService
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.followed.FollowedItemsRepository
import app.member.BelleTixSync
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.repository.BelleTixRepository
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.shows.BelleTixUseCases
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import com.obrezo.framework.shared.dto.ShowDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.tabs.ScheduleTab

@RunWith(RobolectricTestRunner::class)
class ShowsScreenTest {
    /**
     * The proxy reads this on each getBelleTix call, so reassigning it changes what the next
     * resolveFilterMode sees.
     */
    private var followed = emptyList<ShowDto>()
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
        check(method.name == "getBelleTix")
        Success(followed)
    } as ApiService
    /**
     * Built from the test helper managers and a RefreshWorker with an empty body. The test sets
     * its userContextFlow value directly to change who is signed in.
     */
    private val manager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
    )
    private val screen = ShowsScreen().apply {
        getBelleTixUseCase = BelleTixUseCases(BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO), manager), 1)
    }

    @Test
    fun followedTabIsPreselectedOnlyForAMemberWhoFollowsAShow() = runBlocking {
        // With no member set, the screen stays on ALL.
        assertEquals(ScheduleTab.ALL, screen.resolveFilterMode())
        manager.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        // A registered member who follows nothing still gets ALL.
        assertEquals(ScheduleTab.ALL, screen.resolveFilterMode())
        followed = listOf(ShowDto(5, null, "Late", null, null, null, null, null, null, null, null, null, "late", true, null, null))
        // With a registered member and one followed show, FOLLOWED is preselected.
        assertEquals(ScheduleTab.FOLLOWED, screen.resolveFilterMode())
    }
}
