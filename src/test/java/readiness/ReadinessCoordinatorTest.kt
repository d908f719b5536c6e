/*
 * Checks that ReadinessCoordinator asks for an app rating only while the member is online, and
 * stops asking once the user has answered. It builds a FeedbackPromptManager over the store, time
 * manager and connectivity manager of one TestConnectivity graph. A playback view model's events
 * feed the coordinator. The steps run in order: first offline, then online with a Like, then after
 * a stored answer.
 */
package readiness

import app.user.TestConnectivity
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity2.OnlineMode
import app.content.Like
import app.content.playbackViewModel
import app.feedback.FeedbackConfig
import app.feedback.FeedbackPromptManager
import app.feedback.FeedbackPromptStore
import app.feedback.FeedbackResponse
import app.feedback.PromptType
import app.member.ComponentConfig
import app.member.MemberStore
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadinessCoordinatorTest {
    private val graph = TestConnectivity()
    private val store = graph.store
    private val scope = graph.scope
    private val timeManager = graph.timeManager
    private val connectivity = graph.manager
    private val promptStore = FeedbackPromptStore(store)
    private val events = playbackViewModel(
        UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), scope,
        ),
    )
    private val coordinator = ReadinessCoordinator(
        FeedbackPromptManager(FeedbackConfig(), promptStore, timeManager, connectivity), events, scope
    )

    @Test
    fun ratingIsAskedOnlyOnlineAndUntilTheUserAnswers() = runBlocking {
        // Before any connectivity mode is set, process returns false for a Like.
        assertFalse(coordinator.process(Like, true))

        connectivity.userConnectivityModeFlow.value = OnlineMode(false)
        // Starting UNDISPATCHED subscribes to the prompt flow before refresh runs, so the prompt
        // emitted for the Like is not missed.
        val prompt = async(start = CoroutineStart.UNDISPATCHED) { coordinator.appFeedbackManager.appFeedbackPromptFlow.first() }
        events.refresh(Like)
        assertEquals(PromptType.RATE_APP, prompt.await())

        // The answer is stored in the same promptStore the manager reads, and after it process
        // returns false again.
        promptStore.setFeedbackPromptResponse(FeedbackResponse.NOT_REALLY)
        assertFalse(coordinator.process(Like, true))
    }
}
