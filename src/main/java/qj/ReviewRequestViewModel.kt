package qj

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.log.TaggedLogger
import feedback.FeedbackManagerHolder
import feedback.FeedbackPromptPresenter
import notifications.StoreListingNavigation

/** The store review request: a member who says yes is sent to the app's store listing. */
class ReviewRequestViewModel : ViewModel() {
    private val logger = TaggedLogger("ReviewRequestViewModel")

    lateinit var markFeedbackPromptShownUseCase: FeedbackPromptPresenter
    lateinit var secondaryPresenter: FeedbackManagerHolder
    lateinit var navigation: StoreListingNavigation

    fun openAppStore(activity: Activity): Result<Unit> = runCatching { navigation.openStoreListing(activity.packageName) }

    /** The member went to rate the app; the store tells the app nothing back. */
    fun monitorSubscription() {
        logger.info("Store listing opened for a review")
    }
}
