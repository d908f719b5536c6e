package app.feedback

import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import readiness.ReadinessManager
import time.TimeManager

/**
 * Decides when the app may ask for feedback, from the answers kept in [store].
 */
class FeedbackPromptManager(
    val config: FeedbackConfig,
    val store: FeedbackPromptStore,
    val timeManager: TimeManager,
    val connectivityModeManager: AppConnectivityModeManager,
) : ReadinessManager {

    /**
     * Ready only while the user is online and has answered neither the feedback prompt nor the
     * review request, so an answer given once ends the asking.
     */
    override suspend fun isReady(): Boolean {
        if (connectivityModeManager.userConnectivityModeFlow.value !is OnlineMode) return false
        return store.getFeedbackPromptResponse() == null && store.getReviewRequestPromptResponse() == null
    }
}
