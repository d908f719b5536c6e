/*
 * Runs one of many coroutine bodies chosen by an integer case, so a single SuspendLambda subclass
 * serves many suspend lambdas that each have a receiver and one captured value. The coroutine
 * machinery calls invoke, which asks create for a fresh instance bound to the new completion and
 * then runs invokeSuspend on it. invokeSuspend switches on case and casts receiver and capture0 to
 * the types that branch expects. Each branch then either performs a side effect and returns Unit,
 * or returns a computed value such as a size record or a Boolean predicate. Only receiver can
 * change after construction, when create fills it from the lambda argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.b0_2
import android.support.v4.media.session.y_2
import android.view.View
import androidx.lifecycle.j1_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.m_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.u_2
import androidx.lifecycle.v_2
import auth.AuthContext
import auth.AuthModel
import auth.AuthModelJob
import cache.CacheDaoQuery
import cache.CacheRepository
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import com.obrezo.jr.R
import com.bumptech.glide.d_2
import config.NotificationSettings
import content.ChannelTuneIn
import core.AppMessageType
import app.coroutine.ApplicationScope
import daolambdas.DaoLambda
import db.DbTransactions
import dialogs.DialogRequest
import events.Payload
import holders.DatabaseHolder
import java.io.File
import jobs.LifecycleJob
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lambdas.IndexedFunction
import logfiles.LogFileManager
import logging.LogFile
import logging.LogFileSize
import login.LoginViewModel
import lookup.LookupService
import main.MainScreenReady
import app.main.MainViewModel
import main.MainViewModelJob
import main.PrimaryToolbarUpdate
import main.SecondaryToolbarUpdate
import metrics.PerformanceEvent
import monitor.MonitorJob
import monitor.MonitorModel
import nav.Navigator
import playback.MediaSessionHolder
import app.player2.BasePlayerViewModel
import player.PlayerViewModel
import playerstate.PlayerOffline
import playerstate.PlayerState
import playerstate.PlayerUnavailable
import prefkeys.PrefKeys
import prefs.MutablePrefs
import relay.Relay
import screens.ScreenLambda
import screens.ScreenModel
import signals.EndSignal
import signals.Signal
import signals.StartSignal
import signup.SignupViewModel
import sources.TuneInSource
import tasklambdas.TaskLambda
import tasks.TaskQueue
import toolbar.PrimaryToolbar
import toolbar.SecondaryToolbar
import app.toolbar.ToolbarViewTag
import tunein.TuneInRequester
import uistate.ComposeState
import watch.WatchJob
import watch.WatchModel

/**
 * Coroutine body shared by several suspend lambdas; [case] selects which one runs.
 */
class SuspendCaseLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in both create and invokeSuspend; values 0 to 28 each have a branch, and
     * anything else falls through to the player check.
     */
    val case: Int
    /**
     * The one captured value, whose type depends on case, for example a String key in case 4 or a
     * MonitorModel in case 6; every cast is unchecked, so pairing a case with the wrong type
     * throws ClassCastException.
     */
    val capture0: Any?
    var receiver: Any? = null

    /**
     * Used for cases whose receiver arrives later as the lambda argument; receiver stays null
     * until create or the caller sets it, and the arity 2 given to SuspendLambda matches the
     * Function2 shape of invoke.
     */
    constructor(case: Int, capture0: Any?, completion: Continuation<Any?>?) : super(2, completion) {
        this.case = case
        this.capture0 = capture0
    }

    /**
     * Used for cases bound to a receiver captured up front, such as a LogFileManager or
     * MainViewModel; the case number comes last here, unlike the first constructor, so argument
     * order matters.
     */
    constructor(receiver: Any?, capture0: Any?, completion: Continuation<Any?>?, case: Int) : super(2, completion) {
        this.case = case
        this.receiver = receiver
        this.capture0 = capture0
    }

    /**
     * Fixes case at 9, the only branch that takes a Relay receiver and a Payload capture.
     */
    constructor(relay: Relay, completion: Continuation<Any?>?, payload: Payload) : super(2, completion) {
        this.case = 9
        this.receiver = relay
        this.capture0 = payload
    }

    /**
     * Every branch builds a new instance carrying case and capture0 with the new completion, so
     * one lambda object can start several coroutines; any unlisted case, for example 40, is
     * rebuilt as case 29 with value as receiver and reaches the else branch of invokeSuspend.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        // Cases that take the lambda argument get it as a fresh receiver; the others keep their own.
        return when (case) {
            // In these cases value is the CoroutineScope, MutablePrefs or Signal supplied by the
            // caller, so it becomes the receiver.
            0, 3, 6, 14, 15, 16, 19, 25, 26 -> SuspendCaseLambda(case, capture0, continuation).also { it.receiver = value }
            // Keeps the existing Relay and Payload through the dedicated constructor.
            9 -> SuspendCaseLambda(receiver as Relay, continuation, capture0 as Payload)
            // These cases ignore value and carry over the receiver captured at construction, such
            // as a CacheRepository in case 4.
            1, 2, 4, 5, 7, 8, 10, 11, 12, 13, 17, 18, 20, 21, 22, 23, 24, 27, 28 ->
                SuspendCaseLambda(receiver, capture0, continuation, case)
            else -> SuspendCaseLambda(29, capture0, continuation).also { it.receiver = value }
        } as Continuation<Unit>
    }

    /**
     * value is the lambda argument and arg must be the Continuation; the bound copy is started
     * with a success Unit result, which no branch reads.
     */
    override fun invoke(value: Any?, arg: Any?): Any? {
        return (create(value, arg as Continuation<*>) as SuspendCaseLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * Returns Unit for side-effect branches, a LogFileSize or null in case 8, a Boolean in case 25
     * and the else branch, and whatever fetch returns in case 17.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (case) {
            0 -> {
                // The captured ScopeTask decides what to start inside the scope it is handed.
                val scope = receiver as CoroutineScope
                (capture0 as ScopeTask).startIn(scope)
                Unit
            }
            1 -> {
                (receiver as m0_2).f(capture0 as m_2)
                Unit
            }
            2 -> {
                (receiver as m0_2).j(capture0 as n0_2)
                Unit
            }
            // Both calls below take the captured value as the argument to a method on the
            // receiver, chosen by the case.
            3 -> {
                val scope = receiver as CoroutineScope
                val owner = capture0 as v_2
                val lifecycle = owner.a
                // Calls a on the lifecycle only when its state d is at least INITIALIZED in enum
                // order; otherwise the whole context of the scope is cancelled with no cause,
                // stopping this coroutine and its children.
                if (lifecycle.d.compareTo(u_2.INITIALIZED) >= 0) {
                    lifecycle.a(owner)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                Unit
            }
            4 -> {
                val dao = (receiver as CacheRepository).database.cacheDao()
                val key = capture0 as String
                // Runs CacheDaoQuery with the key and 1 inside a transaction on the cache
                // database, with flags false then true, the reverse of the read in case 5.
                DbTransactions.perform(dao.database, false, true, CacheDaoQuery(key, 1))
                Unit
            }
            // Hands the list back through the shared ObjectRef instead of returning it, so the
            // caller reads element once this block has run; a non-List result throws on the cast.
            5 -> {
                (receiver as Ref.ObjectRef<Any?>).element = DbTransactions.perform(
                    (capture0 as CacheRepository).database.cacheDao().database, true, false,
                    IndexedFunction(21)
                ) as List<*>
                Unit
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val model = capture0 as MonitorModel
                // The two MonitorJob children run concurrently and are cancelled together with the
                // scope.
                scope.launch(block = MonitorJob(model, null, 1) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MonitorJob(model, null, 2) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            7 -> {
                val manager = receiver as LogFileManager
                val logger = manager.logger
                val name = capture0 as String
                // The debug line is written even when the file turns out to be missing.
                logger.debug("Deleting old log file " + name)
                val file = File(manager.directory, name)
                // A missing name does nothing more; the Boolean from delete is ignored, so a
                // failed delete is silent.
                if (file.exists()) {
                    file.delete()
                }
                Unit
            }
            8 -> {
                val manager = receiver as LogFileManager
                val logFile = capture0 as LogFile
                val file = File(manager.directory, logFile.name)
                // Null when the file is absent; otherwise a 2048 byte file yields
                // LogFileSize(logFile, 2048).
                val length: Long? = if (file.exists()) file.length() else null
                var fileSize: LogFileSize? = null
                if (length != null) {
                    fileSize = LogFileSize(logFile, length)
                }
                fileSize
            }
            9 -> {
                ((receiver as Relay).target as TaskQueue).enqueue(TaskLambda(capture0 as Payload, 26))
                Unit
            }
            10 -> {
                val mediaSession = (receiver as MediaSessionHolder).mediaSession as y_2?
                if (mediaSession == null) {
                    Unit
                } else {
                    // The extras that reserve space for skip previous and skip next are set only
                    // on API 33 and above; older versions get the call to f alone.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val bundle = Bundle()
                        bundle.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
                        bundle.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
                        mediaSession.a.a.setExtras(bundle)
                    }
                    mediaSession.f((capture0 as b0_2).a())
                    Unit
                }
            }
            11 -> {
                val dao = ((receiver as DatabaseHolder).database as PerformanceEventsDatabase).performanceEventDao()
                // One event is converted with d_2.C and passed to DaoLambda case 8 inside a
                // transaction with the same flags as case 4.
                val entity = d_2.C(capture0 as PerformanceEvent)
                DbTransactions.perform(dao.database, false, true, DaoLambda(8, dao, entity))
                Unit
            }
            12 -> {
                val dao = ((receiver as DatabaseHolder).database as PerformanceEventsDatabase).performanceEventDao()
                // Every event is converted first, then DaoLambda case 7 gets the whole list in one
                // transaction; an empty list still calls perform.
                val entities = (capture0 as List<PerformanceEvent>).map { d_2.C(it) }
                DbTransactions.perform(dao.database, false, true, DaoLambda(dao, entities, 7))
                Unit
            }
            13 -> {
                // Submits the screen action only while the compose state holds true; a non-Boolean
                // value throws on the cast.
                if ((receiver as ComposeState<*>).value as Boolean) {
                    val screenModel = capture0 as ScreenModel
                    screenModel.actions.submit(ScreenLambda(0, screenModel, null))
                }
                Unit
            }
            14 -> {
                val scope = receiver as CoroutineScope
                val model = capture0 as WatchModel
                // WatchJob indices start at 0 here, while MonitorJob and AuthModelJob start at 1.
                scope.launch(block = WatchJob(model, null, 0) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = WatchJob(model, null, 1) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            15 -> {
                val prefs = receiver as MutablePrefs
                val key = PrefKeys.storedKey
                // Every call writes to the same fixed key, PrefKeys.storedKey.
                prefs.put(key, capture0 as String)
                Unit
            }
            16 -> {
                val scope = receiver as CoroutineScope
                val model = capture0 as AuthModel
                scope.launch(block = AuthModelJob(model, null, 1) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = AuthModelJob(model, null, 2) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = AuthModelJob(model, null, 3) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            // The result of fetch with 1 and the captured string becomes the lambda result instead
            // of Unit.
            17 -> {
                (receiver as LookupService).fetch(1, capture0 as String)
            }
            // The work is launched in the use case's own ApplicationScope with context e as
            // FourCaptureLambda case 21, so it starts in that scope rather than as a child of this
            // coroutine.
            18 -> {
                val mainViewModel = receiver as MainViewModel
                val useCase: j1_2 = mainViewModel.initializeDataPreferencesIfNeededUseCase
                val authContext = capture0 as AuthContext
                val requester = mainViewModel.adsConsentUpdateRequester
                (useCase.d as ApplicationScope).launch(
                    useCase.e as CoroutineContext,
                    block = FourCaptureLambda(useCase, requester, authContext, mainViewModel, null, 21)
                        as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            19 -> {
                val scope = receiver as CoroutineScope
                val mainViewModel = capture0 as MainViewModel
                // Eight MainViewModelJob children numbered 1 to 8 are launched in order but run
                // concurrently.
                scope.launch(block = MainViewModelJob(mainViewModel, null, 1) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 2) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 3) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 4) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 5) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 6) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 7) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = MainViewModelJob(mainViewModel, null, 8) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            20 -> {
                (receiver as MainViewModel).dialogEvents.post(capture0 as DialogRequest)
                Unit
            }
            21 -> {
                val mainViewModel = receiver as MainViewModel
                val toolbar = capture0 as PrimaryToolbar
                // The update is posted first; the tag is remembered only when it is a
                // ToolbarViewTag, so a null or other tag leaves toolbarViewTag unchanged.
                mainViewModel.toolbarUpdates.post(PrimaryToolbarUpdate(toolbar))
                val view: View = toolbar.view
                if (view.tag is ToolbarViewTag) {
                    mainViewModel.toolbarViewTag = view.tag as ToolbarViewTag
                }
                Unit
            }
            22 -> {
                val mainViewModel = receiver as MainViewModel
                val toolbar = capture0 as SecondaryToolbar
                // Same steps as case 21 for the secondary toolbar.
                mainViewModel.toolbarUpdates.post(SecondaryToolbarUpdate(toolbar))
                val view: View = toolbar.view
                if (view.tag is ToolbarViewTag) {
                    mainViewModel.toolbarViewTag = view.tag as ToolbarViewTag
                }
                Unit
            }
            23 -> {
                val useCase = (receiver as MainViewModel).requestChannelTuneInUseCase
                val channelKey = capture0 as String
                val requester = useCase.tuneInRequester as TuneInRequester
                val content = ChannelTuneIn(channelKey, TuneInSource)
                val listener = requester.listener
                // The tune-in is delivered at once when a listener is set; otherwise it is kept in
                // pendingContent.
                if (listener != null) {
                    listener.invoke(content)
                } else {
                    requester.pendingContent = content
                }
                Unit
            }
            24 -> {
                // Acts only on MainScreenReady; any other receiver returns Unit at once.
                if (receiver is MainScreenReady) {
                    val mainViewModel = capture0 as MainViewModel
                    val appMessage = mainViewModel.appMessage
                    when (appMessage?.type) {
                        // No message opens no dialog, but mainReady is still published below.
                        null -> Unit
                        AppMessageType.GENERIC_NOTIFICATION -> {
                            val useCase = mainViewModel.shouldDisplayGenericNotificationUseCase
                            // A generic notification opens its dialog only when notifications are
                            // enabled and a navigation holder exists, passing the text under the
                            // key message.
                            if ((useCase.settings as NotificationSettings).enabled) {
                                val navigationHolder = mainViewModel.navigationHolder
                                if (navigationHolder != null) {
                                    val message = appMessage!!.message
                                    val navigator = navigationHolder.navigator as Navigator
                                    val bundle = Bundle()
                                    bundle.putString("message", message)
                                    navigator.navigate(R.id.genericNotificationDialogFragment, bundle, null)
                                }
                            }
                        }
                        // Update-required skips the notification setting and needs only a
                        // navigation holder.
                        AppMessageType.UPDATE_REQUIRED -> {
                            val navigationHolder = mainViewModel.navigationHolder
                            if (navigationHolder != null) {
                                (navigationHolder.navigator as Navigator)
                                    .navigate(R.id.updateRequiredDialogFragment, null, null)
                            }
                        }
                    }
                    // Published after any navigation, for every message type including none.
                    mainViewModel.sharedEvents().mainReady.publish(mainViewModel.readyState)
                }
                Unit
            }
            25 -> {
                val current = receiver as Signal
                val target = capture0 as Signal
                // True only when target is the very same instance as the current signal and is
                // neither a StartSignal nor an EndSignal; equal but distinct objects give false.
                target !is StartSignal && target !is EndSignal && current === target
            }
            26 -> {
                val scope = receiver as CoroutineScope
                val owner = capture0 as j1_2
                // The two LifecycleJob children, indices 0 and 1, share the captured owner and run
                // concurrently.
                scope.launch(block = LifecycleJob(owner, null, 0) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = LifecycleJob(owner, null, 1) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            27 -> {
                val useCase = (receiver as LoginViewModel).sendLoginTappedAnalyticsUseCase
                val platform = capture0 as String
                // Sends Login_Tapped with the platform under Platform; case 28 does the same for
                // signup.
                useCase.tracker.track("Login_Tapped", mapOf("Platform" to platform))
                Unit
            }
            28 -> {
                val useCase = (receiver as SignupViewModel).sendSignupTappedAnalyticsUseCase
                val platform = capture0 as String
                useCase.tracker.track("Signup_Tapped", mapOf("Platform" to platform))
                Unit
            }
            else -> {
                // Case 29 and any other value: only pair.first is read. The result is false for
                // PlayerUnavailable, or for PlayerOffline whose content is not offline playable,
                // and true otherwise; for example, PlayerOffline with isOfflinePlayable true gives
                // true.
                val pair = receiver as Pair<*, *>
                val state = pair.first as PlayerState
                val viewModel: BasePlayerViewModel = capture0 as PlayerViewModel
                var blocked = false
                if (state !is PlayerUnavailable) {
                    if (state is PlayerOffline) {
                        if (!viewModel.isContentInPlayerOfflinePlayableUseCase.isOfflinePlayable()) {
                            blocked = true
                        }
                    }
                } else {
                    blocked = true
                }
                !blocked
            }
        }
    }
}
