/*
 * Shows a Compose feedback prompt as a dialog and passes the user's dismiss reason to one of two
 * presenters held by the view model. onAttach builds both presenters and stores them on the view
 * model. setUpDialog then gives the view model a navigation object and reports the prompt as shown
 * with FeedbackType.FEEDBACK, so it relies on onAttach having run first.
 */
package com.obrezo.app.ui.appFeedback

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import cg.FeedbackType
import feedback.FeedbackPromptPresenter
import qj.FeedbackPromptViewModel
import composedialog.ComposeDialogFragment
import injection.FragmentComponentUtil
import app.navigation3.DialogNavigation

class FeedbackPromptDialogFragment : ComposeDialogFragment() {

    private val viewModel: FeedbackPromptViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentComponentUtil.component(this).apply {
            with(viewModel) {
                // Both presenters are built from the same wakeLockProvider object and differ only
                // in the integer argument: 0 here and 1 for secondaryPresenter.
                markFeedbackPromptShownUseCase = FeedbackPromptPresenter(appComponent.wakeLockProvider.get(), 0)
                secondaryPresenter = FeedbackPromptPresenter(appComponent.wakeLockProvider.get(), 1)
            }
        }
    }

    override fun createComposeView(): ComposeView = buildComposeView {
        NativeStore.app.text {
            Main.Theme {
                FeedbackPrompt(viewModel) { reason ->
                    with(viewModel) {
                        when (reason) {
                            FeedbackPromptDismissReason.Accept -> {
                                // Exactly one presenter hears about an accept.
                                // markFeedbackPromptShownUseCase is told when goToFeedbackStore
                                // succeeds, and secondaryPresenter's fallback path is used when it
                                // fails.
                                goToFeedbackStore().onSuccess {
                                    markFeedbackPromptShownUseCase.onFeedbackAccepted()
                                }.onFailure {
                                    secondaryPresenter.onFallbackPromptAccepted()
                                }
                            }
                            FeedbackPromptDismissReason.AfterAccept -> {
                                secondaryPresenter.onFallbackPromptDeclined()
                            }
                            FeedbackPromptDismissReason.Reject -> {
                                secondaryPresenter.onFallbackPromptRejected()
                            }
                            FeedbackPromptDismissReason.System -> {
                                markFeedbackPromptShownUseCase.onFeedbackPromptDismiss()
                            }
                            FeedbackPromptDismissReason.None -> Unit
                        }
                    }
                    // Runs after the when for every reason, so the dialog closes even for None,
                    // when no presenter is called.
                    dismiss()
                }
            }
        }
    }

    override fun setUpDialog() {
        with(viewModel) {
            // findNavController throws IllegalStateException if no NavController can be found for
            // this fragment.
            navigation = DialogNavigation(NavHostFragment.findNavController(this@FeedbackPromptDialogFragment), 1)
            markFeedbackPromptShownUseCase.showPrompt(FeedbackType.FEEDBACK)
        }
    }
}
