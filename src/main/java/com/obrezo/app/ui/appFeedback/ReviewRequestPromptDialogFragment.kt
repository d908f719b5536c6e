/*
 * Shows a Compose review-request prompt as a dialog and maps each dismiss reason to a
 * FeedbackPromptPresenter or a FeedbackManagerHolder, which onAttach stores on the view model.
 * setUpDialog gives the view model store-listing navigation for the hosting activity and reports
 * the prompt as shown with FeedbackType.REVIEW_REQUEST. Each reason ends with dismiss(), whether
 * or not a presenter was called.
 */
package com.obrezo.app.ui.appFeedback

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import notifications.StoreListingNavigation
import cg.FeedbackType
import feedback.FeedbackManagerHolder
import feedback.FeedbackPromptPresenter
import qj.ReviewRequestViewModel
import composedialog.ComposeDialogFragment
import injection.FragmentComponentUtil

class ReviewRequestPromptDialogFragment : ComposeDialogFragment() {

    private val viewModel: ReviewRequestViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentComponentUtil.component(this).apply {
            with(viewModel) {
                markFeedbackPromptShownUseCase = FeedbackPromptPresenter(appComponent.wakeLockProvider.get(), 0)
                // Here the secondary presenter is a FeedbackManagerHolder rather than a second
                // FeedbackPromptPresenter, but it is built from the same provider with argument 1.
                secondaryPresenter = FeedbackManagerHolder(appComponent.wakeLockProvider.get(), 1)
            }
        }
    }

    override fun createComposeView(): ComposeView = buildComposeView {
        NativeStore.app.text {
            Main.Theme {
                ReviewRequestPrompt(viewModel) { reason ->
                    with(viewModel) {
                        when (reason) {
                            ReviewRequestPromptDismissReason.Accept -> {
                                // With no activity attached, Accept skips the store launch, both
                                // presenters and monitorSubscription, so only dismiss() runs.
                                activity?.let {
                                    // A successful openAppStore informs the primary presenter and
                                    // a failed one informs the secondary. monitorSubscription is
                                    // then called in both cases.
                                    openAppStore(it).onSuccess {
                                        markFeedbackPromptShownUseCase.onFeedbackAccepted()
                                    }.onFailure {
                                        secondaryPresenter.onFeedbackAccepted()
                                    }
                                    monitorSubscription()
                                }
                            }
                            ReviewRequestPromptDismissReason.AfterAccept -> {
                                secondaryPresenter.onFeedbackDeclined()
                            }
                            ReviewRequestPromptDismissReason.Reject -> {
                                secondaryPresenter.onFeedbackRejected()
                            }
                            ReviewRequestPromptDismissReason.System -> {
                                markFeedbackPromptShownUseCase.onFeedbackPromptDismiss()
                            }
                            ReviewRequestPromptDismissReason.None -> Unit
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    override fun setUpDialog() {
        with(viewModel) {
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity, so this must run while attached.
            navigation = StoreListingNavigation(requireActivity())
            markFeedbackPromptShownUseCase.showPrompt(FeedbackType.REVIEW_REQUEST)
        }
    }
}
