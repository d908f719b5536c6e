/*
 * Checks that prompts shown through the presenter reach the feedback manager's prompt flow as one
 * request per call, in call order, with different types kept apart.
 */
package feedback

import app.feedback.AppFeedbackManager
import app.feedback.PromptType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedbackPromptPresenterTest {
    @Test
    fun eachPromptTypeReachesTheHostAsItsOwnRequest() = runBlocking {
        val manager = AppFeedbackManager(this)
        // Started undispatched so the collector is subscribed before the first prompt is shown;
        // take(2) ends the collection after two prompts so await can return.
        val requests = async(start = CoroutineStart.UNDISPATCHED) { manager.appFeedbackPromptFlow.take(2).toList() }
        val presenter = FeedbackPromptPresenter(manager)

        presenter.showPrompt(PromptType.COMMENTS)
        presenter.showPrompt(PromptType.RATE_APP)

        assertEquals(listOf(PromptType.COMMENTS, PromptType.RATE_APP), requests.await())
    }
}
