/*
 * Runs one of thirty task bodies picked by an integer kind, each reading its inputs from three
 * untyped slots filled by the constructors and casting them to what that branch expects. The
 * caller passes a receiver to invoke, and each branch reads it as a coroutine scope, as a
 * downstream flow collector, or not at all. Most branches load data through a use case, repository
 * or flow and then write the outcome into a view model's observable state, start navigation, or
 * emit it downstream. Because slot meaning depends entirely on kind, a constructor and the
 * matching branch must agree on which slot holds which value.
 */
package app.content

import accounts.Member
import app.user.UserContext
import analytics.AnalyticsLogger
import analytics.AttributionTracker
import analytics.ErrorReporter
import analytics.EventTracker
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.InputEvent
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import auth.SocialAuthFailure
import auth.SocialAuthResult
import auth.SocialAuthSuccess
import callbacks.ShareCallback
import channellist.ChannelLookupViewModel
import channellist.ChannelRow
import channellist.ChannelsError
import app.channel.follow.ChannelsViewModel
import channellist.LookupInProgress
import app.filters.ListContext
import channels.RadioChannel
import collectors.FetchTask
import collectors.GestureCollector
import com.appsflyer.AppsFlyerLib
import com.obrezo.jr.R
import events.TrackingEvent
import follow.FollowButtonState
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.combineInternal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lists.ListRow
import members.isPostPurchase
import members.loggedInMember
import app.connectivity2.OfflineMode
import network.HttpUrlRedirectResolver
import notifications.ConnectivityMessage
import notifications.ConnectivityNotifier
import offline.OfflineContentController
import org.joda.time.Duration
import passwords.ResetPasswordError
import passwords.ResetPasswordOutcome
import passwords.ResetPasswordResult
import playback.ChannelPlayable
import playback.DownloadTarget
import playback.PlaylistPlayable
import playback.ShowPlayable
import player.PlayerScreenEvents
import player.PlayerScreenModel
import polling.StatusPoller
import app.consent.DataPreferences
import privacy.DataPreferencesRepository
import prompts.PromptObserverTask
import app.fetch.RegistrationPromptManager
import registration.SignupEmailTaken
import registration.SignupNetworkError
import registration.SignupResult
import registration.SignupSuccess
import registration.SignupUnknownError
import registration.SignupValidationError
import relink.RelinkError
import relink.RelinkInvalidPassword
import relink.RelinkState
import relink.RelinkStatus
import relink.SocialRelinkViewModel
import resetpassword.RequestResetPasswordViewModel
import resetpassword.ResetPasswordFailed
import resetpassword.ResetPasswordState
import resetpassword.ResetPasswordStatus
import app.resolve.Failure
import results.Outcome
import routes.ChannelsNavigation
import routes.ResetPasswordNavigation
import routes.SocialRelinkNavigation
import screens.SignupNavigation
import screens.StateReader
import app.channel.state.ChannelContextData
import sharing.ContentItem
import app.channel.state.PlaylistContextData
import sharing.PlaylistReference
import sharing.SharableContextData
import app.channel.state.SharableTrack
import app.channel.state.ShowContextData
import showdetails.ShowDetailsRefreshTask
import showdetails.ShowDetailsViewModel
import app.model2.Show
import shows.ShowFlowSource
import signup.SignupEmailInUse
import signup.SignupEmailViewModel
import signup.SignupEmptyFields
import signup.SignupFailed
import signup.SignupFieldErrors
import signup.SignupInProgress
import signup.SignupSucceeded
import tasks.CapturingCollector
import tasks.ScopedTask
import tasks.ScopedWorkTask
import trackdetails.TrackDetailsViewModel
import tracking.AnalyticsProvider
import transforms.CombineStep
import app.player.session.CombinedSource
import usecases.SubmitDataPreferencesUseCase
import webview.WebViewFragmentArgs

/**
 * Runs one of several suspendable task bodies, selected by [kind], using the values captured at construction.
 */
class SuspendTaskRunner private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) {
    /**
     * Leaves first and second null and puts the single argument in third, so it only suits kinds
     * whose branch reads third alone, such as 11, 25, 26 or the fallback branch.
     */
    constructor(kind: Int, third: Any?) : this(kind, null, null, third)

    /**
     * Fills all three slots in order, for kinds such as 0, 5, 7, 16, 19, 20 and 24 that read first
     * as well as second and third.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third)

    /**
     * Leaves first null, for branches that read only second and third, such as 4, 6, 9, 12, 14,
     * 15, 17, 22, 23, 27 and 28.
     */
    constructor(second: Any?, third: Any?, kind: Int) : this(kind, null, second, third)

    /**
     * Fixes kind 28: the deferred goes into second and the block into third, and invoke later
     * settles the deferred with the block's result or its exception.
     */
    constructor(deferred: jy.t_2, block: suspend CoroutineScope.() -> Any?) : this(28, null, deferred, block)

    /**
     * Fixes kind 13: the block goes into second and the completer into third, and the receiver
     * passed to invoke must be the CoroutineScope the block runs in.
     */
    constructor(block: suspend CoroutineScope.() -> Any?, completer: y3.i_2) : this(13, null, block, completer)

    /**
     * Fixes kind 11, so invoke replaces whatever connectivity message the notifier is currently
     * showing.
     */
    constructor(notifier: ConnectivityNotifier) : this(11, null, null, notifier)

    /**
     * Puts the flow array in second and the transform in third under a caller-chosen kind, which
     * must be 1 or 3 so the transform's cast matches that branch.
     */
    constructor(flows: Array<Flow<Any?>>, transform: Any?, kind: Int) : this(kind, null, flows, transform)

    /**
     * Fixes kind 2, the combine branch whose three-argument transform is wrapped before being
     * handed to combineInternal.
     */
    constructor(flows: Array<Flow<Any?>>, transform: Function3<Any?, Any?, Any?, Any?>) :
        this(2, null, flows, transform)

    /**
     * Dispatches on kind and returns Unit for most branches; kinds 6, 16 and 18 return a computed
     * value, kind 6 may return null, and an unknown kind falls through to the registration-prompt
     * branch rather than failing.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiver: Any?): Any? {
        return when (kind) {
            // Collects the flow in first with a capturing collector tagged 10 that holds the
            // second and third values.
            0 -> {
                (first as Flow<Any?>).collect(
                    CapturingCollector(10, second as CollectTarget, third as CollectHandler)
                )
                Unit
            }

            // The receiver is the downstream collector; combineInternal collects every flow in the
            // array and passes their latest values through a combine step tagged 3 that carries
            // the show source.
            1 -> {
                (receiver as FlowCollector<Any?>).combineInternal(
                    second as Array<Flow<Any?>>,
                    my.e0_2.a,
                    CombineStep(3, third as ShowFlowSource, null)
                )
                Unit
            }

            // Same combine as kind 1, but the caller's three-argument function is wrapped in
            // my.c0_2 with tag 4 instead of a CombineStep.
            2 -> {
                (receiver as FlowCollector<Any?>).combineInternal(
                    second as Array<Flow<Any?>>,
                    my.e0_2.a,
                    my.c0_2(null, third as Function3<Any?, Any?, Any?, Any?>, 4)
                )
                Unit
            }

            // Same combine as kind 1, with a combine step tagged 4 that carries the combined
            // player source.
            3 -> {
                (receiver as FlowCollector<Any?>).combineInternal(
                    second as Array<Flow<Any?>>,
                    my.e0_2.a,
                    CombineStep(4, third as CombinedSource, null)
                )
                Unit
            }

            // produceImpl opens the channel flow's producer in the receiver scope, and emitAll
            // forwards everything it sends into the collector held in second until the channel
            // closes.
            4 -> {
                (second as FlowCollector<Any?>).emitAll(
                    (third as ChannelFlow<Any?>).produceImpl(receiver as CoroutineScope)
                )
                Unit
            }

            // Saves the item list for the download target in the offline repository and returns
            // Unit, so the caller gets no confirmation value.
            5 -> {
                (first as OfflineContentController).repository.saveItems(
                    second as DownloadTarget,
                    third as ArrayList<*>
                )
                Unit
            }

            6 -> {
                val target = third as DownloadTarget
                val controller = second as OfflineContentController
                // A missing download ends the branch with null, so the id lookup and state mapping
                // are skipped for unknown targets.
                val download = controller.repository.findDownload(target) as Pair<*, *>? ?: return null
                val downloadIds = controller.repository.findDownloadIds(target) as Set<*>
                controller.toDownloadState(download, downloadIds)
            }

            // Replaces the time-to-live stored for the target with the given Duration.
            7 -> {
                (first as OfflineContentController).repository.updateTimeToLive(
                    second as DownloadTarget,
                    third as Duration
                )
                Unit
            }

            8 -> {
                // Resolves a wrapped deep link, tries the app's own routes, and falls back to a
                // web view.
                val viewModel = first as DeepLinkViewModel
                val logger = viewModel.logger
                val redirectResolver = viewModel.urlRedirectResolver as HttpUrlRedirectResolver
                // The redirect is followed on the resolver's own dispatcher through a ScopedTask
                // tagged 17, and the unwrapped URL string comes back here.
                val url = withContext(
                    redirectResolver.dispatcher,
                    ScopedTask(redirectResolver, second as String, null, 17)
                ) as String
                // A null route handler counts the same as a handler returning false, so the URL
                // goes to the web view.
                val routeHandler = third as ((String) -> Boolean)?
                if (routeHandler != null && routeHandler(url)) {
                    logger.info("Unwrapped deeplink handled, not launching webview.")
                } else {
                    logger.info("Unwrapped deeplink route not found, opening in webview as last resort.")
                    val navigation = viewModel.navigation
                    // Without navigation attached nothing is opened, although the fallback message
                    // has already been logged.
                    if (navigation != null) {
                        (navigation.navController as NavController).navigate(
                            R.id.action_global_webview,
                            WebViewFragmentArgs(url, false, false).toBundle(),
                            null
                        )
                    }
                }
                Unit
            }

            9 -> {
                val token = third as String
                val viewModel = second as DeepLinkViewModel
                val logger = viewModel.logger
                logger.info("SSO SignIn requested")
                // The request flag and token are stored before the user context is loaded, so they
                // stay on the view model even when nobody is signed in.
                viewModel.ssoSignInRequested = true
                viewModel.ssoToken = token
                val userContext = viewModel.loadUserContextUseCase.load(null) as UserContext
                val member = userContext.loggedInMember()
                // Only a signed-in member triggers SSO sign-in; otherwise the branch just logs and
                // ends, and the stored token is left for later use.
                if (member != null) {
                    viewModel.signInWithSso(member, token)
                } else {
                    logger.info("User not logged in during SSO request, should see login screen now...")
                }
                Unit
            }

            10 -> {
                (first as q9.b_2).a.G(second as Uri, third as InputEvent)
                Unit
            }

            11 -> {
                val notifier = third as ConnectivityNotifier
                // The previous message is dismissed before the new one is shown and recorded, so
                // repeated calls replace the message rather than stacking copies.
                val current = notifier.currentMessage
                if (current != null) {
                    notifier.messageQueue.dismiss(current)
                }
                val message = ConnectivityMessage()
                notifier.messageQueue.show(message)
                notifier.currentMessage = message
                Unit
            }

            12 -> {
                val password = third as String
                val email = second as String
                val viewModel = first as SignupEmailViewModel
                val state = viewModel.state
                // Example: email "" and password "x" give SignupEmptyFields(true, false), which is
                // published and ends the branch before the use case is called.
                val validation: Any = if (email.length == 0 || password.length == 0) {
                    SignupEmptyFields(email.length == 0, password.length == 0)
                } else {
                    SignupInProgress
                }
                // Publishing SignupInProgress before the network call lets observers show loading
                // while signUp suspends.
                state.value = validation
                if (validation is SignupEmptyFields) {
                    return Unit
                }
                val result = viewModel.signupEmailUseCase.signUp(email, password) as SignupResult
                val next: Any = when (result) {
                    is SignupSuccess -> {
                        val session = result.session
                        // Attribution, event tracking and analytics are sent only for a new
                        // registration; an existing account still closes the screen and succeeds.
                        if (session.account.isNewRegistration) {
                            val completeUseCase = viewModel.emailRegistrationCompleteUseCase
                            val attributionTracker = completeUseCase.attributionTracker as AttributionTracker
                            AppsFlyerLib.getInstance().logEvent(
                                attributionTracker.context,
                                "af_complete_registration",
                                mapOf(
                                    "af_registration_method" to "Email".lowercase(),
                                    "af_content_id" to email
                                )
                            )
                            (completeUseCase.eventTracker as EventTracker).track("User Signup")
                            ((completeUseCase.analyticsProvider as AnalyticsProvider).logger as AnalyticsLogger)
                                .logEvent("Signup_Complete", mapOf("Platform" to "Email"))
                        }
                        (viewModel.navigation() as SignupNavigation).close()
                        SignupSucceeded(session)
                    }

                    SignupEmailTaken -> {
                        val navigation = viewModel.navigation() as SignupNavigation
                        // The dialog flag is true only when a current member exists and is in the
                        // post-purchase state; a null member gives false.
                        val member: Member? = viewModel.currentMember()
                        val inPostPurchaseFlow = member != null && member.isPostPurchase()
                        val navController = navigation.navController
                        val bundle = Bundle()
                        bundle.putBoolean("isInPostPurchaseSignUpFlow", inPostPurchaseFlow)
                        navigation.navigateSafely(
                            navController,
                            R.id.action_signupEmailFragment_to_emailAlreadyInUseDialog,
                            bundle
                        )
                        SignupEmailInUse
                    }

                    is SignupValidationError -> SignupFieldErrors(result.emailError, result.passwordError)

                    is SignupNetworkError, is SignupUnknownError -> SignupFailed

                    else -> throw NoWhenBranchMatchedException()
                }
                // Every result except empty fields ends with exactly one published state: success,
                // email in use, field errors or failure.
                state.value = next
                Unit
            }

            13 -> {
                val completer = third as y3.i_2
                // The block's result goes to completer.a, a CancellationException goes to
                // completer.b, and any other Throwable goes to completer.c, so no exception leaves
                // this branch.
                try {
                    completer.a(
                        (second as suspend CoroutineScope.() -> Any?).invoke(receiver as CoroutineScope)
                    )
                } catch (e: CancellationException) {
                    completer.b()
                } catch (e: Throwable) {
                    completer.c(e)
                }
                Unit
            }

            14 -> {
                val viewModel = second as SocialRelinkViewModel
                // Loading is published before the relink call so the screen shows progress while
                // it suspends.
                viewModel.state.value = RelinkStatus.Loading
                val state = viewModel.state
                val result = viewModel.socialIdentityRelinkUseCase.relink(
                    viewModel.socialLoginInfo,
                    third as String,
                    viewModel.intention
                ) as SocialAuthResult
                val next: RelinkState = when (result) {
                    is SocialAuthSuccess -> {
                        (viewModel.navigation() as SocialRelinkNavigation).close()
                        RelinkStatus.Completed
                    }

                    is SocialAuthFailure -> {
                        val message = result.message
                        // Only the exact text "Invalid password" maps to the dedicated state; any
                        // other message, including null, becomes a generic RelinkError carrying
                        // that message.
                        if (message == "Invalid password") RelinkInvalidPassword else RelinkError(message)
                    }

                    else -> {
                        // A result that is neither success nor failure is logged and shown as a
                        // generic error instead of throwing.
                        viewModel.logger.warn(
                            "IllegalState. Got " + result +
                                " SocialAuthResult after social identity relink with user provided email & password"
                        )
                        RelinkError(null)
                    }
                }
                state.value = next
                Unit
            }

            15 -> {
                // next starts as Idle, so both Success and Ignored end in Idle and only an error
                // publishes ResetPasswordFailed.
                var next: ResetPasswordState = ResetPasswordStatus.Idle
                val viewModel = second as RequestResetPasswordViewModel
                val state = viewModel.state
                // Loading is published before the reset request so the screen can show progress
                // while it runs.
                state.value = ResetPasswordStatus.Loading
                val result = viewModel.resetPasswordUseCase.requestReset(third as String) as ResetPasswordResult
                when (result) {
                    // Success leaves the state Idle and moves to the confirmation screen.
                    ResetPasswordOutcome.Success -> {
                        val navigation = viewModel.navigation() as ResetPasswordNavigation
                        navigation.navigateSafely(
                            navigation.navController,
                            R.id.action_requestResetPasswordFragment_to_resetPasswordConfirmationFragment,
                            null
                        )
                    }

                    is ResetPasswordError -> next = ResetPasswordFailed

                    ResetPasswordOutcome.Ignored -> Unit

                    else -> throw NoWhenBranchMatchedException()
                }
                state.value = next
                Unit
            }

            16 -> {
                // Submits the member's data preferences and returns the Outcome to the caller.
                val useCase = first as SubmitDataPreferencesUseCase
                val result = (useCase.repository as DataPreferencesRepository).submit(
                    second as Member,
                    third as DataPreferences
                ) as Outcome
                // A Failure is reported with the use case name as its tag but is still returned,
                // so callers see the failure too.
                if (result is Failure) {
                    (useCase.errorReporter as ErrorReporter).report(result.error, "SubmitDataPreferencesUseCase")
                }
                result
            }

            17 -> {
                // K is invoked after the call on the object in third both when it returns and when
                // it throws, and the exception is rethrown after K runs.
                val owner = second as u0.j
                try {
                    owner.J?.invoke()
                    (third as v0.e_2).a(owner)
                } catch (e: Throwable) {
                    owner.K?.invoke()
                    throw e
                }
                owner.K?.invoke()
                Unit
            }

            18 -> {
                // The branch returns the value of ua.e0_2.a applied to the worker's c() result and
                // the worker.
                val worker = second as ta.v_2
                val wrapper = first as ua.d0_2
                val spec = wrapper.a
                val context = wrapper.b
                val foregroundUpdater = third as db.q_2
                val taskExecutor = wrapper.d
                // Expedited work runs its foreground setup on the main thread before API 31.
                if (spec.q && Build.VERSION.SDK_INT < 31) {
                    val mainThreadExecutor = taskExecutor.d
                    // This withContext suspends until the ScopedWorkTask tagged 7 finishes, so the
                    // start log and worker.c() below run only after it completes.
                    withContext(
                        mainThreadExecutor.asCoroutineDispatcher(),
                        ScopedWorkTask(worker, spec, foregroundUpdater, context, null, 7)
                    )
                }
                // Logs the start message with spec.c appended before worker.c() is called.
                ta.w_2.e().a(ua.e0_2.a, "Starting work for " + spec.c)
                val future = worker.c()
                ua.e0_2.a(future, worker)
            }

            19 -> {
                val viewModel = first as ChannelLookupViewModel
                val state = viewModel.state
                // The event is tracked on every call, even when a lookup already holds the state
                // and nothing else happens.
                viewModel.analytics().track(second as TrackingEvent)
                // Any non-null state blocks a new lookup, so repeated calls while one is in
                // progress or finished do not start another.
                if (state.value != null) {
                    return Unit
                }
                state.value = LookupInProgress
                viewModel.lookUp(third as String)
                Unit
            }

            20 -> {
                val listContext = third as ListContext
                val viewModel = second as ChannelsViewModel
                val row: ListRow = first as ChannelRow
                // Rows that cannot play open the details screen for their content and never reach
                // the player.
                if (!row.isPlayable()) {
                    (viewModel.navigation as ChannelsNavigation).openDetails(row.content() as ContentItem)
                    return Unit
                }
                val mixin = viewModel.playAndGoToDetailMixin
                val channel = row.content() as RadioChannel
                val playable = ChannelPlayable(channel, listContext)
                // Playback goes through the mixin, which also receives the navigation and may move
                // to the detail screen.
                val result = mixin.playAndGoToDetailIfNeeded(playable, viewModel.navigation) as Outcome
                if (result is Failure) {
                    viewModel.logger.error(
                        "Failure when using playAndGoToDetailIfNeeded(" + (row.content() as RadioChannel).title +
                            ", " + listContext + "), notifying user and aborting.",
                        result.error
                    )
                    // On failure the channel title and list context are logged with the error, and
                    // UNABLE_TO_TUNE_IN is published so the screen can tell the user.
                    viewModel.errors.value = ChannelsError.UNABLE_TO_TUNE_IN
                }
                Unit
            }

            21 -> {
                val viewModel = third as TrackDetailsViewModel
                // Sharing stops quietly when there is no track state, no track, or nothing
                // playing.
                val trackState = viewModel.trackState ?: return Unit
                val track = trackState.track ?: return Unit
                val playable = viewModel.playerState().currentPlayable() ?: return Unit
                // The share context comes from what is playing: a channel or show gives its key,
                // name and id, and a playlist gives a reference with its origin.
                val contextData: SharableContextData = when (playable) {
                    is ChannelPlayable -> {
                        val channel = playable.channel
                        ChannelContextData(channel.key, channel.name, channel.id)
                    }

                    is ShowPlayable -> {
                        val show = playable.show
                        ShowContextData(show.key, show.name, show.id)
                    }

                    is PlaylistPlayable -> PlaylistContextData(PlaylistReference(playable.playlist, playable.origin))

                    else -> throw NoWhenBranchMatchedException()
                }
                // The view model completes the context with the track before the share link is
                // built from it.
                val completedContextData = viewModel.completeContextData(contextData, track) as SharableContextData
                val shareManager = viewModel.shareManager
                val sharableTrack = SharableTrack(track, completedContextData)
                shareManager.share(
                    "Track",
                    shareManager.linkBuilder.build(sharableTrack),
                    ShareCallback(sharableTrack, 6)
                )
                Unit
            }

            22 -> {
                val show = third as Show
                val viewModel = second as ShowDetailsViewModel
                // The new show is published before follow state is computed, so observers see the
                // show even if the refresh below is still running.
                viewModel.show.value = show
                val followState = viewModel.followState
                // Only an explicit true counts as followed; null or false both give an unfollowed
                // button.
                val isFollowed = viewModel.followedStateUseCase.t(show) == true
                val isOffline = viewModel.onUserConnectivityModeUpdateUseCase.currentMode() is OfflineMode
                followState.value = FollowButtonState(isFollowed, isOffline, false)
                // Any earlier refresh job is cancelled and replaced, so only the refresh for the
                // latest show keeps running.
                viewModel.refreshJob?.cancel(null)
                viewModel.refreshJob = viewModel.viewModelScope.launch(
                    block = ShowDetailsRefreshTask(viewModel, null, 0)
                )
                Unit
            }

            23 -> {
                val state = second as x.h1_2
                // snapshotFlow emits a value whenever a state read by the StateReader tagged 27
                // changes, and each value goes to a GestureCollector tagged 6 built with the
                // receiver, the state and third.
                snapshotFlow(StateReader(state, 27)).collect(
                    GestureCollector(receiver as h1.m1_2, state, third as h1.b1_2, 6)
                )
                Unit
            }

            24 -> {
                (first as Flow<Any?>).collect(
                    CapturingCollector(24, second as PlayerScreenModel, third as PlayerScreenEvents)
                )
                Unit
            }

            25 -> {
                val collector = receiver as FlowCollector<Any?>
                // Polls the status source forever, emitting each result and waiting between rounds.
                while (true) {
                    // The poller's source is read again on every round, so a changed source is
                    // used from the next fetch on.
                    val source = (third as StatusPoller).source
                    // The fetch runs on the source's dispatcher through a FetchTask tagged 3,
                    // while emit runs in the collector's own context.
                    collector.emit(withContext(source.dispatcher, FetchTask(3, source, null)))
                    // The delay comes after each emission, so the first result is emitted right
                    // away and later ones every POLL_INTERVAL.
                    delay(StatusPoller.POLL_INTERVAL)
                }
            }

            // Suspends until the channel in third closes; see consumeSnapshotNotifications.
            26 -> consumeSnapshotNotifications()

            27 -> {
                (second as Ref.ObjectRef<Any?>).element = (third as x9.l_2).a()
                Unit
            }

            28 -> {
                val deferred = second as jy.t_2
                // runCatching turns any Throwable from the block into a failed Result, so the
                // deferred is always settled and this branch never throws.
                val result = runCatching {
                    (third as suspend CoroutineScope.() -> Any?).invoke(receiver as CoroutineScope)
                }
                val error = result.exceptionOrNull()
                if (error == null) {
                    // A successful block, including one that returns null, completes the deferred
                    // through J with that value.
                    deferred.J(result.getOrNull())
                } else {
                    // A failed block settles the deferred through Z with the caught exception.
                    deferred.Z(error)
                }
                Unit
            }

            else -> {
                // The fallback branch covers every kind not matched above, which means 29 among
                // the kinds the constructors set.
                val manager = third as RegistrationPromptManager
                val scope = receiver as CoroutineScope
                manager.logger.debug("Start")
                // Both prompt flags default to true when the store has no value, and they are set
                // before the observer is launched so it sees them from its first run.
                manager.showPromptOnFollow =
                    manager.preferences.store.read("shouldShowRegistrationPromptOnFollow", true) as Boolean?
                manager.showPromptOnLike =
                    manager.preferences.store.read("shouldShowRegistrationPromptOnLike", true) as Boolean?
                scope.launch(block = PromptObserverTask(manager, null, 0))
                Unit
            }
        }
    }

    /**
     * For every signal on the channel, clears the pending flag and advances the global snapshot
     * when it holds modifications.
     */
    private suspend fun consumeSnapshotNotifications(): Any? {
        (third as ReceiveChannel<Unit>).consumeEach {
            // The flag is reset before the check, so a signal that arrives during the check raises
            // it again and is handled on the next loop.
            x2.m1_2.b.set(false)
            // Only the check for changes is made while holding the lock; advancing the snapshot
            // happens after the lock is released.
            val hasChanges = synchronized(u1.l_2.c) {
                // A null value here counts as having no changes.
                u1.l_2.j_2.h?.h() == true
            }
            if (hasChanges) {
                // Runs only when changes were found, so signals with nothing changed leave the
                // snapshot as it is.
                u1.l_2.a()
            }
        }
        // consumeEach returns only once the channel is closed, and it cancels the channel if the
        // loop throws.
        return Unit
    }
}
