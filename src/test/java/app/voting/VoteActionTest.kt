package app.voting

import api.DraleLixApi
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.channel.state.ChannelContextData
import app.channel.state.OnlineTrack
import app.channel.state.SharableTrack
import app.log.TaggedLogger
import app.member.MemberAccount
import app.member.MemberId
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.user.usecase.OnUserContextUpdateUseCase
import app.usecases.ToggleVoteUseCase
import dralelix.DraleLixManager
import dralelix.DraleLixRepository
import dralelix.VoteType
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vote.VoteController

@RunWith(RobolectricTestRunner::class)
class VoteActionTest {
    @Test
    fun aSecondVoteTheSameWayTakesTheVoteBack() = runBlocking {
        val calls = mutableListOf<String>()
        val api = Proxy.newProxyInstance(DraleLixApi::class.java.classLoader, arrayOf(DraleLixApi::class.java)) { _, method, args ->
            calls += "${method.name} ${args.dropLast(1).joinToString()}"
            Success(if (method.name.startsWith("get")) emptyList<Any>() else Unit)
        } as DraleLixApi
        val manager = DraleLixManager(DraleLixRepository(api))
        val users = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        val viewModel = TrackViewModel().apply {
            onUserContextUpdateUseCase = OnUserContextUpdateUseCase(users)
            getDraleLixUseCase = VoteController(manager, 0)
            toggleVoteUseCase = ToggleVoteUseCase().also {
                it.voteController = getDraleLixUseCase
                it.draleLixManager = manager
                it.logger = TaggedLogger("ToggleVoteUseCase")
            }
            sharableTrack = SharableTrack(OnlineTrack(1, null, null, null, null, null, null, null, null), ChannelContextData(5, "jazz", "Jazz"))
        }

        VoteAction(1, viewModel).run()
        assertEquals(VoteState(VoteType.UP), viewModel.voteStatus.value)
        VoteAction(1, viewModel).run()
        assertEquals(VoteState(VoteType.NONE), viewModel.voteStatus.value)
        assertEquals("voteOnChannelTrack 1, 5, up", calls.first { it.startsWith("vote") })
        assertEquals("deleteChannelDraleLix 1, 5", calls.first { it.startsWith("delete") })
    }
}
