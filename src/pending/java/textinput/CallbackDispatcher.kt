/*
 * Packs many unrelated callbacks into one `(Any?) -> Any?` object, where the integer `kind` picks
 * the behaviour and `target` is the receiver it works on. The behaviours cover several areas:
 * rendering auth, signup and reset-password UI states, sizing bottom spacers from window insets,
 * matching user contexts, starting coroutine jobs on view-model scopes, handling feedback and
 * review prompt answers, and formatting and scrolling text input. `target` is fixed at
 * construction and the argument changes with each call. Both are cast unchecked, so if `kind` does
 * not match the types actually passed, a ClassCastException is thrown. The return value depends on
 * the branch: Unit for side effects, Boolean for predicates, a String for kind 0, the consumed
 * Float for kind 7 and a copied PlaylistMember for kind 21.
 */
package textinput

import access.premiumAccessOf
import activation.ActivationRunning
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.viewModelScope
import channelbrowsing.ChannelsError
import channelbrowsing.ChannelsLoading
import channelbrowsing.ChannelsNavigatorState
import channelbrowsing.ChannelsReady
import channels.BaseChannelsFragment
import com.obrezo.app.ui.appFeedback.FeedbackPromptDialogFragment
import com.obrezo.app.ui.appFeedback.ReviewRequestPromptDialogFragment
import com.obrezo.app.ui.auth.password.RequestResetPasswordFragment
import com.obrezo.app.ui.auth.signup.SignupEmailFragment
import com.obrezo.app.ui.auth.signup.SignupFragment
import com.obrezo.app.ui.channelBrowsing.ChannelsNavigatorFragment
import com.obrezo.jr.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewException
import content.ContentItem
import coroutine.CoroutineLauncher
import databinding.FragmentLoginBinding
import databinding.FragmentRequestResetPasswordBinding
import databinding.FragmentResetPasswordConfirmationBinding
import databinding.FragmentSignupEmailBinding
import editing.EditBuffer
import events.EventProducer
import events.EventSink
import favorites.AccountScopedCache
import feedback.FeedbackResponse
import feedback.ReviewResponse
import filtergroups.FilterGroup
import filtergroups.FilterNode
import filters.ChannelFilters
import insets.InsetsState
import java.util.Locale
import listeners.TaskListeners
import main.MainActivity
import main.MainNavigator
import mainscreen.BrowseViewModel
import mainscreen.ListingViewModel
import mainscreen.RefreshJob
import nav.NavigationController
import playerrors.ReviewErrorCodes
import playlist.PlaylistEditor
import playlist.PlaylistMember
import playlist.PlaylistSession
import playlist.TrackPosition
import playreview.RequestReviewFlowTask
import playreview.ReviewServiceClient
import playservice.ServiceLogger
import playservice.ServiceRequest
import app.billing.PlaylistQuery
import premium.PremiumAccess
import resetpassword.ResetPasswordFailed
import resetpassword.ResetPasswordLoading
import resetpassword.ResetPasswordState
import routing.NavigationRoutes
import routing.Route
import screen.ContentViewModel
import screen.ReloadJob
import screen.ReloadViewModel
import app.main.UserContextViewModel
import selection.HandleAnchor
import selection.HandleInfo
import selection.HandleSemantics
import selection.HandleState
import semantics.SemanticsReceiver
import signupemail.SignupEmailBlankFields
import signupemail.SignupEmailErrors
import signupemail.SignupEmailReady
import signupemail.SignupEmailState
import signupemail.SignupEmailSubmitting
import signupflow.EmailRequired
import signupflow.SignupCompleted
import signupflow.SignupFailed
import signupflow.SignupLoading
import signupflow.SignupState
import signupflow.SignupViewModel
import sync.AccountScopedRequest
import sync.GuestScopedRequest
import textfield.Handle
import textfield.TextFieldScrollState
import tracks.TrackRef
import user.AccountContext
import user.GuestContext
import app.user.UserContext
import user.UserEvent
import work.ContentJob
import work.EmailCheckJob
import work.RecordingJob

/**
 * A single callback object that runs one of several behaviours, chosen by [kind],
 * against the captured [target].
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Stores the command as the target with kind 0, so each later invocation compares its argument
     * against this command. The buffer argument is not stored.
     */
    constructor(command: EditCommand, buffer: EditBuffer) : this(command, 0)
    /**
     * Stores the item list as the target with kind 21, the track-position mapping branch. The
     * editor argument is not stored.
     */
    constructor(editor: PlaylistEditor, items: List<*>) : this(items, 21)

    /**
     * Dispatches on `kind`. Kinds 0 through 28 have explicit branches, and every other value,
     * negative ones included, falls through to the channels-navigator rendering at the end.
     */
    override fun invoke(parameter1: Any?): Any? = when (kind) {
        0 -> {
            val current = target as EditCommand
            val content = parameter1 as EditCommand
            buildString {
                // Both markers are three characters wide, so lines stay aligned. Only the command
                // that is reference-identical (`===`) to the captured one gets " > ". An equal but
                // separate instance gets blanks.
                append(if (current === content) " > " else "   ")
                append(
                    when (content) {
                        is CommitTextCommand -> "CommitTextCommand(text.length=${content.annotatedText.text.length}, newCursorPosition=${content.newCursorPosition})"
                        is SetComposingTextCommand -> "SetComposingTextCommand(text.length=${content.annotatedText.text.length}, newCursorPosition=${content.newCursorPosition})"
                        is CursorCommand -> content.toString()
                        is EditStateCommand -> content.toString()
                        is FocusCommand -> content.toString()
                        is RangeCommand -> content.toString()
                        is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                        is DeleteAllCommand -> "DeleteAllCommand()"
                        else -> "Unknown EditCommand: ${content::class.simpleName ?: "{anonymous EditCommand}"}"
                    },
                )
            }
        }

        1 -> run {
            val fragment = target as FeedbackPromptDialogFragment
            val response = parameter1 as FeedbackResponse

            val viewModel = fragment.viewModel.value
            val recordFeedbackResponseUseCase = viewModel.recordFeedbackUseCase
            val repository = recordFeedbackResponseUseCase.repository

            // The response is recorded for every answer, before any navigation. The job runs on
            // the repository's own scope rather than the fragment's, so it is not tied to the
            // dialog's lifetime.
            CoroutineLauncher.launch(repository.scope, null, null, RecordingJob(repository, response, null, 14), 3)

            // Only LOVE_IT leads on to the review request dialog. That navigation is skipped when
            // there is no navigator.
            if (response == FeedbackResponse.LOVE_IT) {
                val navigator = viewModel.navigator
                if (navigator != null) {
                    val controller = navigator.controller
                    val entry = controller.backStack.lastEntry()
                    // Navigation happens only while the top back-stack entry is still the prompt
                    // destination. This keeps a late callback from pushing the review dialog on
                    // top of some other screen.
                    if (entry != null && entry.destination.id == navigator.promptDestinationId) {
                        navigator.prepare(controller)
                        controller.navigate(R.id.action_global_reviewRequestDialog, null, null)
                    }
                }
            }

            // Every answer other than LOVE_IT ends with `fragment.g0(false, false)`. For LOVE_IT
            // the fragment is left to the navigation above.
            if (response != FeedbackResponse.LOVE_IT) {
                fragment.g0(false, false)
            }
            Unit
        }

        2 -> run {
            val fragment = target as ReviewRequestPromptDialogFragment
            val response = parameter1 as ReviewResponse

            val viewModel = fragment.viewModel.value
            val recordReviewRequestResponseUseCase = viewModel.recordReviewRequestResponseUseCase
            val repository = recordReviewRequestResponseUseCase.repository

            // The review answer is recorded first, on the repository scope, whatever the answer
            // is.
            CoroutineLauncher.launch(repository.scope, null, null, RecordingJob(repository, response, null, 15), 3)

            // Only YES_RATE_APP starts an in-app review request, and only when a review launcher
            // is present.
            if (response == ReviewResponse.YES_RATE_APP) {
                val reviewLauncher = viewModel.reviewLauncher
                if (reviewLauncher != null) {
                    val activity: Context = reviewLauncher.activity as MainActivity
                    // Falls back to the activity itself when it has no application context.
                    val applicationContext = activity.applicationContext ?: activity
                    val client = ReviewServiceClient(applicationContext)
                    val manager = com.google.android.play.core.review.b_2(client)
                    val managerClient = manager.a
                    val logger = ReviewServiceClient.logger
                    logger.info("requestInAppReview (%s)", managerClient.packageName)
                    val connector = managerClient.connector
                    val task: Task<Any?>
                    // A null connector means the review service cannot be reached. In that case a
                    // task that has already failed is built instead of sending a request.
                    if (connector == null) {
                        // 6 is `Log.ERROR`, so this message is written only when error logging is
                        // enabled for the "PlayCore" tag.
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e(
                                "PlayCore",
                                ServiceLogger.format(logger.tag, "Play Store app is either not installed or not the official version"),
                            )
                        }
                        val errorNames = ReviewErrorCodes.names
                        // Same message the review library builds for its "service unavailable" (-1) error
                        val message = String.format(
                            Locale.getDefault(),
                            "Review Error(%d): %s",
                            -1,
                            if (errorNames.containsKey(-1)) {
                                (errorNames[-1] as String?) +
                                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                                    (ReviewErrorCodes.anchors[-1] as String?) + ")"
                            } else {
                                ""
                            },
                        )
                        // Wraps the formatted message in a ReviewException with status code -1.
                        // Both paths therefore give a Task, and the same completion listener
                        // handles them.
                        task = Tasks.forException(ReviewException(Status(-1, message, null, null)))
                    } else {
                        val source = TaskCompletionSource<Any?>()
                        val request = RequestReviewFlowTask(managerClient, source, source)
                        // The request is posted to the connector's handler thread. The completion
                        // source is completed there, and `source.task` is the task that gets
                        // observed.
                        connector.handler().post(ServiceRequest(connector, source, source, request))
                        task = source.task
                    }
                    // One listener handles both success and the immediate failure above.
                    task.addOnCompleteListener(TaskListeners(21, manager, reviewLauncher))
                }
            }

            // Runs for every review answer, including YES_RATE_APP, after any review request has
            // been started.
            fragment.g0(false, false)
            Unit
        }

        // Predicate: true when the user's premium pass equals the captured query.
        3 -> run {
            val playlistQuery = target as PlaylistQuery
            val userContext = parameter1 as UserContext
            val premiumAccess = premiumAccessOf(userContext)
            // Active, Expired and Pending accesses all give their pass. Free and missing access
            // give null, and null never equals the non-null cast target.
            val pass = if (premiumAccess != null) {
                when (premiumAccess) {
                    is PremiumAccess.Active -> premiumAccess.pass
                    is PremiumAccess.Free -> null
                    is PremiumAccess.Expired -> premiumAccess.pass
                    is PremiumAccess.Pending -> premiumAccess.pass
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                null
            }
            pass == playlistQuery
        }

        4 -> run {
            val channelBrowsingActivity = target as FragmentLoginBinding
            val dimens = parameter1 as InsetsState
            // Matches the spacer height to the bottom inset. For example, a bottom inset of 48
            // makes the spacer 48 pixels tall. The same pattern repeats for kinds 9, 10, 15 and
            // 16.
            channelBrowsingActivity.heightSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = dimens.bottom
            }
            Unit
        }

        // Forwards the argument unchanged to the sink. The cast requires the producer to also
        // implement EventSink.
        5 -> {
            ((target as EventProducer) as EventSink).offer(parameter1)
            Unit
        }

        6 -> run {
            val renderer = target as HandleState
            val constraints = parameter1 as SemanticsReceiver

            // Publishes cursor-handle semantics with the handle's current position, read at the
            // moment of this call, and the middle anchor.
            constraints.set(
                HandleSemantics.infoKey,
                HandleInfo(Handle.Cursor, renderer.position(), HandleAnchor.Middle, true),
            )
            Unit
        }

        7 -> run {
            val recordFeedbackResponseUseCase = target as TextFieldScrollState
            var delta = parameter1 as Float

            // Clamp the scroll delta so the offset stays within [0, max]
            var newOffset = recordFeedbackResponseUseCase.offset() + delta
            // Worked example: offset 10, max 50 and delta 45 give 55, so delta becomes 40 and the
            // offset ends at 50. Offset 10 and delta -15 give -5, so delta becomes -10 and the
            // offset ends at 0.
            if (newOffset > recordFeedbackResponseUseCase.maxOffset.value())
                delta = recordFeedbackResponseUseCase.maxOffset.value() - recordFeedbackResponseUseCase.offset()
            else if (newOffset < 0.0)
                delta = -recordFeedbackResponseUseCase.offset()
            newOffset = recordFeedbackResponseUseCase.offset() + delta
            recordFeedbackResponseUseCase.offsetState.update(newOffset)
            // Returns the delta actually applied, not the one requested, so the caller can tell
            // how much of the scroll was consumed.
            delta
        }

        8 -> run {
            val fragment = target as RequestResetPasswordFragment
            // A null state throws here, before any view is touched.
            val resetPasswordState = (parameter1 as ResetPasswordState?)!!

            fragment.binding.apply {
                // The button and the loading indicator are mutually exclusive. Only the loading
                // state shows the indicator.
                if (resetPasswordState == ResetPasswordLoading) {
                    resetPassButton.visibility = View.GONE
                    loadingIndicator.visibility = View.VISIBLE
                } else {
                    resetPassButton.visibility = View.VISIBLE
                    loadingIndicator.visibility = View.GONE
                }
            }

            fragment.binding.apply {
                // The error label is shown only for failed states. Any other state hides it but
                // leaves its previous text.
                if (resetPasswordState is ResetPasswordFailed) {
                    emailErrorTextView.setText(fragment.getString(R.string.could_not_reset_password))
                    emailErrorTextView.visibility = View.VISIBLE
                } else {
                    emailErrorTextView.visibility = View.GONE
                }
            }
            Unit
        }

        9 -> {
            val fragment = target as FragmentRequestResetPasswordBinding
            val dimens = parameter1 as InsetsState
            fragment.heightSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = dimens.bottom
            }
            Unit
        }

        10 -> {
            val fragment = target as FragmentResetPasswordConfirmationBinding
            val dimens = parameter1 as InsetsState
            fragment.heightSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = dimens.bottom
            }
            Unit
        }
        11 -> {
            val channelFilters = target as ChannelFilters
            val channelFilterGroup = parameter1 as FilterGroup
            // Delegates to the shared matcher with the captured filter items and the given group,
            // and returns its result.
            ChannelFilters.matches(channelFilters.items as List<*>, channelFilterGroup)
        }
        12 -> {
            val parentFilterGroup = target as FilterNode
            val reorderedChildFilterIds = parameter1 as FilterNode
            // True when the argument's filter contains the captured node's filter. The direction
            // is argument-contains-target, not the reverse.
            reorderedChildFilterIds.filter.contains(parentFilterGroup.filter)
        }
        13 -> {
            val fragment = target as com.obrezo.app.ui.auth.signup.BaseSignupFragment
            // A null state throws here. The two checks below set the loading and completed flags
            // independently, so each state gives exactly one combination.
            val result = (parameter1 as SignupState?)!!
            if (result == SignupLoading) {
                fragment.setLoading(true)
            } else {
                fragment.setLoading(false)
            }

            if (result == SignupCompleted) {
                fragment.setCompleted(true)
            } else {
                fragment.setCompleted(false)
            }

            // Failure shows the server's message, or the connection hint when that message is
            // null. Every other state hides the label and empties it.
            if (result is SignupFailed) {
                fragment.requireBinding().run {
                    errorMessageLabel.visibility = View.VISIBLE
                    errorMessageLabel.text = result.message ?: fragment.getString(R.string.could_not_sign_up_check_connection)
                }
            } else {
                fragment.requireBinding().run {
                    errorMessageLabel.visibility = View.GONE
                    errorMessageLabel.text = ""
                }
            }
            Unit
        }

        14 -> run {
            val fragment = target as SignupEmailFragment
            val result = parameter1 as SignupEmailState
            // Ready only stops loading and leaves any shown field errors as they are. States that
            // match none of the four branches change nothing.
            if (result is SignupEmailReady) {
                fragment.setLoading(false)
            } else if (result == SignupEmailSubmitting) {
                fragment.requireBinding().run {
                    signupEmailErrorTextView.text = ""
                    signupPasswordErrorTextView.text = ""

                    signupEmailErrorTextView.visibility = View.GONE
                    signupPasswordErrorTextView.visibility = View.GONE
                }
                fragment.setLoading(true)
            } else if (result is SignupEmailBlankFields) {
                fragment.setLoading(false)

                fragment.requireBinding().run {
                    if (result.emailBlank) {
                        signupEmailErrorTextView.text = fragment.getString(R.string.email_cannot_be_blank)
                        signupEmailErrorTextView.visibility = View.VISIBLE
                    } else {
                        signupEmailErrorTextView.text = null
                        signupEmailErrorTextView.visibility = View.GONE
                    }

                    if (result.passwordBlank) {
                        signupPasswordErrorTextView.text = fragment.getString(R.string.password_cannot_be_blank)
                        signupPasswordErrorTextView.visibility = View.VISIBLE
                    } else {
                        signupPasswordErrorTextView.text = null
                        signupPasswordErrorTextView.visibility = View.GONE
                    }
                }
            } else if (result is SignupEmailErrors) {
                // A null or empty message hides that field's label. The other field is handled the
                // same way.
                fragment.setLoading(false)
                val emailError = result.emailError
                val passwordError = result.passwordError
                fragment.requireBinding().run {
                    if (emailError != null && emailError.length > 0) {
                        signupEmailErrorTextView.text = emailError
                        signupEmailErrorTextView.visibility = View.VISIBLE
                    } else {
                        signupEmailErrorTextView.text = null
                        signupEmailErrorTextView.visibility = View.GONE
                    }

                    if (passwordError != null && passwordError.length > 0) {
                        signupPasswordErrorTextView.text = passwordError
                        signupPasswordErrorTextView.visibility = View.VISIBLE
                    } else {
                        signupPasswordErrorTextView.text = null
                        signupPasswordErrorTextView.visibility = View.GONE
                    }
                }
            }
            Unit
        }

        15 -> {
            val fragment = target as FragmentSignupEmailBinding
            val dimens = parameter1 as InsetsState
            fragment.heightSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = dimens.bottom
            }
            Unit
        }

        16 -> {
            val fragment = target as SignupFragment
            val dimens = parameter1 as InsetsState
            fragment.binding.heightSpacer.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = dimens.bottom
            }
            Unit
        }

        // True only for an AccountContext whose account equals the captured one. Any other context
        // type gives null, which matches only when the captured account is itself null. Kinds 18
        // to 20 follow the same pattern with guest or account.
        17 -> run {
            val state = target as AccountScopedRequest
            val mesage = parameter1 as UserContext
            (mesage as? AccountContext)?.account == state.account
        }

        18 -> run {
            val state = target as GuestScopedRequest
            val message = parameter1 as UserContext
            (message as? GuestContext)?.guest == state.guest
        }

        19 -> run {
            val state = target as AccountScopedCache
            val message = parameter1 as UserContext
            (message as? AccountContext)?.account == state.account
        }

        20 -> run {
            val state = target as PlaylistSession
            val message = parameter1 as UserContext
            (message as? AccountContext)?.account == state.account
        }

        21 -> run {
            val props = target as List<*>
            val schema = parameter1 as PlaylistMember
            // The zero-based list index becomes each track's position. For example, [a, b] becomes
            // (a, 0), (b, 1).
            val tokens = props.mapIndexed { index, property ->
                val name = (property as TrackRef).id
                TrackPosition(name, index)
            }

            // 32255 is the mask of the members left at their current values
            PlaylistMember.copyWithTracks(schema, tokens, false, 32255)
        }

        22 -> run {
            val playerViewModel = target as ContentViewModel
            val permission = parameter1 as ContentItem

            // Starts the content job on the view model's scope, so it is cancelled when the view
            // model is cleared.
            CoroutineLauncher.launch(playerViewModel.viewModelScope, null, null, ContentJob(playerViewModel, permission, null, 18), 3)
            Unit
        }

        23 -> run {
            val viewModel = target as UserContextViewModel
            val baseUserContext = parameter1 as UserContext

            val validator = viewModel.userContextValidator()
            val logger = viewModel.logger
            // Branches on the ordinal of the validation result. An unknown ordinal throws instead
            // of being ignored.
            when (validator.validate(baseUserContext).ordinal) {
                0 -> {
                    logger.value.log("validateUserContext: confirmed")
                    viewModel.applyUserContext(baseUserContext)
                }
                // The context is applied before activation is checked, so it takes effect even if
                // activation is already running.
                1 -> {
                    logger.value.log("validateUserContext: request premium pass activation")
                    viewModel.applyUserContext(baseUserContext)

                    viewModel.awaitingPassActivation = true
                    val premiumPassActivationState = viewModel.passActivation().state()
                    // Navigates only when no activation is running. In that case the awaiting flag
                    // is set and then cleared in the same pass. If activation is running, the flag
                    // stays true.
                    if (premiumPassActivationState !is ActivationRunning) {
                        val navigator = viewModel.navigator()
                        // The cast requires the access to be Pending whenever the validator
                        // reports this case. Otherwise it throws ClassCastException.
                        val className = (premiumAccessOf(baseUserContext) as PremiumAccess.Pending).pass.id
                        (navigator as MainNavigator).showPassActivation(className)
                        viewModel.awaitingPassActivation = false
                    }
                }
                // This case and the two below do not apply the context. They only navigate.
                2 -> {
                    logger.value.log("validateUserContext: not confirmed - going to tour screen.")
                    NavigationRoutes.navigate((viewModel.navigator() as MainNavigator).navController as NavigationController, Route.ToTour)
                }
                3 -> {
                    logger.value.log("validateUserContext: not confirmed - going to premium page.")
                    NavigationRoutes.navigate(
                        (viewModel.navigator() as MainNavigator).navController as NavigationController,
                        Route.ToPremiumAndClearTask,
                    )
                }
                4 -> {
                    logger.value.log("validateUserContext: not confirmed - going to logged in area.")
                    (viewModel.navigator() as MainNavigator).goToLoggedInArea()
                }
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }

        24 -> run {
            val viewModel = target as ReloadViewModel

            val forceReload = parameter1 as Boolean

            // Passes the caller's force flag through to the reload job.
            CoroutineLauncher.launch(viewModel.viewModelScope, null, null, ReloadJob(viewModel, forceReload, null, 1), 3)
            Unit
        }

        25 -> run {
            run {
                val viewModel = target as BrowseViewModel
                parameter1 as UserEvent

                // Cancels the previous job before replacing it, so this path leaves at most one
                // first-refresh job running. The event's content is not used beyond the cast.
                viewModel.firstRefreshJob?.cancel(null)
                viewModel.firstRefreshJob = CoroutineLauncher.launch(viewModel.viewModelScope, null, null, RefreshJob(viewModel, null, 0), 3)

                // The second job slot follows the same cancel-then-replace rule with its own job
                // variant.
                viewModel.secondRefreshJob?.cancel(null)
                viewModel.secondRefreshJob = CoroutineLauncher.launch(viewModel.viewModelScope, null, null, RefreshJob(viewModel, null, 1), 3)
            }
            Unit
        }

        26 -> run {
            val viewModel = target as ListingViewModel
            parameter1 as UserEvent

            // Any user event triggers a full reload. The event's content is not inspected.
            viewModel.reload()
            Unit
        }

        27 -> run {
            val view = target as SignupViewModel
            val currentKey = parameter1 as String
            // Blank input, whether empty or only whitespace, sets EmailRequired directly and
            // starts no check job.
            if (!currentKey.isBlank()) {
                CoroutineLauncher.launch(view.viewModelScope, null, null, EmailCheckJob(currentKey, view, null, 11), 3)
            } else {
                view.emailState.update(EmailRequired)
            }
            Unit
        }

        28 -> run {
            val fragment: androidx.fragment.app.b_2 = target as BaseChannelsFragment
            val directory = parameter1 as ChannelsError?
            val applicationContext = fragment.W()
            // A null error means there is nothing to show, so the branch returns without a toast.
            if (directory == null) return@run Unit

            // The error ordinal is mapped to a message. An ordinal outside the two known values
            // throws.
            val messageId = when (directory.ordinal) {
                0 -> R.string.error_contacting_server
                1 -> R.string.error_style_filter_not_found
                else -> throw NoWhenBranchMatchedException()
            }
            val str = fragment.getString(messageId)

            Toast.makeText(applicationContext, str, Toast.LENGTH_LONG).show()
            Unit
        }

        else -> run {
            val directory = target as ChannelsNavigatorFragment
            val parameter = parameter1 as ChannelsNavigatorState
            val container = directory.binding
            container.progress.apply {
                // The progress indicator and the pager are mutually exclusive. The pager is hidden
                // only while loading.
                visibility = if (parameter == ChannelsLoading) View.VISIBLE else View.GONE
            }
            container.channelsViewpager.apply {
                visibility = if (parameter != ChannelsLoading) View.VISIBLE else View.GONE
            }
            if (parameter is ChannelsReady) {
                // Selects the tab by its enum ordinal without smooth scrolling. States other than
                // Ready keep the current page.
                container.channelsViewpager.setCurrentItem(parameter.tab.ordinal, false)
            }
            Unit
        }
    }
}
