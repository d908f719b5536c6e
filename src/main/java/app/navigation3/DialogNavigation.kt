/*
 * Maps a dialog variant number to the dialog destination this controller stands for.
 */
package app.navigation3

import app.ui.controller.ControllerBase
import com.obrezo.jr.R

internal class DialogNavigation(
    private val navController: androidx.navigation.NavController,
    private val variant: Int
) : ControllerBase(navController = navController) {

    companion object {
        internal const val DIALOG_EMAIL_ALREADY_IN_USE = 0
        internal const val DIALOG_FEEDBACK_PROMPT = 1
        internal const val DIALOG_LOG_IN_INSTEAD = 2
    }

    /**
     * Variant 0 and any number outside the three constants fall through to the
     * email-already-in-use dialog.
     */
    override val destinationId: Int = when (variant) {
        DIALOG_LOG_IN_INSTEAD -> R.id.logInInsteadDialogFragment
        DIALOG_FEEDBACK_PROMPT -> R.id.feedbackPromptDialog
        else -> R.id.emailAlreadyInUseDialog
    }
}
