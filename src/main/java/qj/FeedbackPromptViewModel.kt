package qj

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.navigation3.DialogNavigation
import com.obrezo.jr.R
import feedback.FeedbackPromptPresenter

/** The app feedback prompt: a member who loves the app is asked next to rate it in the store. */
class FeedbackPromptViewModel : ViewModel() {
    lateinit var markFeedbackPromptShownUseCase: FeedbackPromptPresenter
    lateinit var secondaryPresenter: FeedbackPromptPresenter
    internal lateinit var navigation: DialogNavigation

    /** Opens the review request in place of this prompt; fails when the navigation can't. */
    fun goToFeedbackStore(): Result<Unit> = runCatching {
        (navigation.delegate as NavController).navigate(R.id.action_global_reviewRequestDialog, null,
            NavOptions.Builder().setPopUpTo(R.id.feedbackPromptDialog, true).build())
    }
}
