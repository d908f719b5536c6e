/*
 * Walks the feedback prompt from its request to the review request. promptForRating on the
 * feedback object from the graph must open the prompt dialog, which records that it was shown. The
 * "love it" path must then replace the dialog with the review request, store the answer and stop
 * further prompts. The prompt manager's store is read after each step to check what was persisted.
 */
package com.obrezo.app.ui.appFeedback

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.feedback.FeedbackResponse
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qj.FeedbackPromptViewModel
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class FeedbackPromptDialogFragmentTest {

    @Test
    fun aRatingPromptOpensTheFeedbackDialogWhoseLoveItLeadsToTheReviewRequestAndEndsTheAsking() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val feedback = activity.findAppComponent().wakeLockProvider.get()
        val store = feedback.promptManager!!.store
        // promptForRating is launched only once the prompt flow has a subscriber, so its emission
        // has a collector in the activity.
        idleUntil { (feedback.appFeedbackPromptFlow as MutableSharedFlow<*>).subscriptionCount.value > 0 }
        feedback.coroutineScope.launch { feedback.promptForRating() }
        idleUntil { host.navController.currentDestination?.id == R.id.feedbackPromptDialog }
        assertEquals(R.id.feedbackPromptDialog, host.navController.currentDestination?.id)
        // The dialog marks itself seen once shown.
        idleUntil { runBlocking { store.getFeedbackPromptShowCount() } == 1 }
        assertNotNull(runBlocking { store.getFeedbackPromptLastSeen() })

        val fragment = host.childFragmentManager.fragments.filterIsInstance<FeedbackPromptDialogFragment>().single()
        // ViewModelProvider over the fragment returns the view model from the fragment's own
        // store, the same one its dialog uses.
        val viewModel = ViewModelProvider(fragment)[FeedbackPromptViewModel::class.java]
        // Love it: the review request takes the prompt's place, and the answer ends the asking.
        assert(viewModel.goToFeedbackStore().isSuccess)
        // goToFeedbackStore must succeed first, and reporting the acceptance is what moves the
        // navigation on.
        viewModel.markFeedbackPromptShownUseCase.onFeedbackAccepted()
        idleUntil { host.navController.currentDestination?.id == R.id.reviewRequestDialog }
        assertEquals(R.id.reviewRequestDialog, host.navController.currentDestination?.id)
        // The prompt dialog must be gone from the back stack, not just covered by the review
        // request.
        assertFalse(host.navController.currentBackStack.value.any { it.destination.id == R.id.feedbackPromptDialog })
        idleUntil { runBlocking { store.getFeedbackPromptResponse() } != null }
        assertEquals(FeedbackResponse.LOVE_IT, runBlocking { store.getFeedbackPromptResponse() })
        // Once the answer is stored, the manager no longer reports ready, so the prompt is not
        // shown again.
        assertFalse(runBlocking { feedback.promptManager!!.isReady() })
    }
}
