/*
 * Packs several unrelated suspend blocks into one function object: the integer kind selects a
 * branch in invoke, and the five slots plus the invoke argument supply that branch's inputs.
 * Callers build an instance through a constructor that places captured values in the slots the
 * chosen branch reads, so what a slot means depends on the kind. The branches cover offline track
 * loading, gesture handling, locked database transactions, a key-loading worker, running a
 * recomposer, lifecycle-bound work, a per-second elapsed-time flow, text-field sessions and cursor
 * scrolling, the add-email check and input-method sessions. Branches cast their slots, so a kind
 * paired with wrongly typed slots fails with ClassCastException.
 */
package app.coroutine

import addemail.AddEmailError
import addemail.AddEmailState
import addemail.AddEmailStates
import login.AddEmailViewModel
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import callback.GestureCallback
import chain.EndOfChain
import clock.SystemTimeSource
import collectors.SessionCollector
import com.obrezo.app.ui.auth.social.SocialLoginInfoParcelable
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.domain.playback.errors.NoOfflineTracksAvailableError
import com.obrezo.jr.R
import confirmpassword.ConfirmPasswordArgs
import content.ChannelContent
import app.artwork.ResolvedPlaylistContent
import app.channel.dao.ChannelRepository
import database.TransactionCallback
import editing.EditorValue
import editing.OffsetTranslator
import flags.InputFlags
import geometry.Rect
import gesture.GestureState
import gesture.GestureTask
import gesture.runGestureLoop
import handles.ObserverHandle
import input.GestureScope
import inputmethod.ConnectionFactory
import inputmethod.InputMethodController
import inputmethod.SessionHolder
import inputmethod.SessionRequest
import java.io.Serializable
import jobs.BackgroundTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import layout.rangeEnd
import loader.LoaderProvider
import login.SocialLoginInfo
import members.MemberRepository
import navigation.Navigator
import observers.ApplyObserver
import org.joda.time.DateTime
import org.joda.time.Duration
import orderedset.LinkedPersistentSet
import orderedset.SetLinks
import app.resolve.Failure
import outcome.Outcome
import outcome.OutcomeException
import outcome.OutcomeUnwrapper
import app.resolve.Success
import platform.InputHost
import playback.ContentUpdateHandler
import runtime.Recomposer
import runtime.RecomposerInfo
import runtime.RecomposerState
import scroll.BringIntoViewHandle
import signup.DirectSignUpFlow
import snapshot.SnapshotRegistry
import state.StateReader
import task.ScopedBlock
import text.LayoutResultHolder
import text.TextInputSessions
import text.TextInputState
import text.measureDefaultText
import timing.ElapsedTimeTicker

// Suspend block whose work is chosen by kind; the captured values sit in the five slots.
class TaskContinuation private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : suspend (Any?) -> Any? {

    /**
     * Takes the slots first and the kind last, then forwards them to the primary constructor in
     * its own order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * Leaves the third slot null, for kinds whose branch never reads it.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, first, second, null, fourth, fifth)

    /**
     * Leaves the first and third slots null.
     */
    constructor(second: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, null, second, null, fourth, fifth)

    /**
     * Fills only the fourth and fifth slots, which is all that kinds 0, 1, 3, 7, 10 and 11 read.
     */
    constructor(fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, null, null, null, fourth, fifth)

    /**
     * Fixes kind 4 and puts input in the third slot, the provider in the fourth and output in the
     * fifth, which is where that branch reads them.
     */
    constructor(input: Channel<String>, loaderProvider: LoaderProvider, output: Channel<Pair<String, Outcome>>) :
        this(4, null, null, input, loaderProvider, output)

    /**
     * Fixes kind 2 and leaves the third slot empty, because the gesture branch does not read it.
     */
    constructor(gestureScope: GestureScope, callback: GestureCallback, onEvent: Function1<*, *>, state: GestureState) :
        this(2, gestureScope, callback, null, onEvent, state)

    /**
     * The receiver's role depends on kind: a ContentUpdateHandler for 0 and 1, a CoroutineScope
     * for 2, 5 and the default branch, a FlowCollector for 7, passed on for 6 and returned for 10.
     * Most branches return Unit; kind 3 returns the transaction's result, and the default branch
     * returns whatever startSession returns.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val p = fourth as PlaylistTracksProducer
                val handler = receiver as ContentUpdateHandler
                val unwrapper = second as OutcomeUnwrapper
                val result = p.fetchPlaylistTracks((p.content() as ResolvedPlaylistContent).playlist)
                // nullIfEmpty turns an empty unwrapped list into null so the elvis throws; a
                // non-empty list reaches the handler unchanged.
                val tracks = (unwrapper.unwrap(result) as List<*>).nullIfEmpty()
                    ?: throw OutcomeException(NoOfflineTracksAvailableError(p.content()))
                p.logger.debug("offline start: got ${tracks.trackCountLabel()}")
                handler.fulfill(tracks)
                Unit
            }

            1 -> {
                val p = fourth as RadioTracksProducer
                val e = receiver as ContentUpdateHandler
                val unwrapper = second as OutcomeUnwrapper
                val result = p.fetchTracks((p.content() as ChannelContent).channel)
                val all = unwrapper.unwrap(result) as Collection<*>
                // Does the same emptiness check directly on the collection; the later cast to List
                // means a non-empty collection that is not a list fails there.
                if (all.isEmpty()) throw OutcomeException(NoOfflineTracksAvailableError(p.content()))
                val tracks = all as List<*>
                p.logger.info("offline start: got ${tracks.trackCountLabel()}")
                e.fulfill(tracks)
                Unit
            }

            2 -> {
                val scope = receiver as CoroutineScope
                // Wraps the receiving scope, callback, event function and state into a GestureTask
                // and suspends until the gesture loop returns.
                runGestureLoop(
                    first as GestureScope,
                    GestureTask(scope, second as GestureCallback, fourth as Function1<*, *>, fifth as GestureState, null)
                )
                Unit
            }

            3 -> {
                val tr = fourth as ChannelRepository
                val block = fifth as Function0<*>
                // Holding this repository's mutex around the transaction makes callers that share
                // the same ChannelRepository run their transactions one at a time.
                tr.mutex.withLock {
                    tr.database.runInTransaction(TransactionCallback(1, block))
                }
            }

            4 -> {
                val input = third as Channel<String>
                val output = fifth as Channel<Pair<String, Outcome>>
                // Iterating the channel suspends while it is empty and ends only once input is
                // closed and drained. Each key received produces exactly one pair on output, in
                // the order this worker took the keys.
                for (key in input) {
                    val result = (fourth as LoaderProvider).loader.load(key) as Outcome
                    output.send(Pair(key, result))
                }
                Unit
            }

            5 -> {
                val callingJob = (receiver as CoroutineScope).coroutineContext.job
                val recomposer = second as Recomposer
                // The checks run in order under the lock: a stored close cause is rethrown first,
                // then a shut-down state is rejected, then a second runner is rejected.
                synchronized(recomposer.lock) {
                    recomposer.closeCause?.let { throw it }
                    if (recomposer.state.value <= RecomposerState.ShuttingDown) {
                        throw IllegalStateException("Recomposer shut down")
                    }
                    if (recomposer.runnerJob != null) {
                        throw IllegalStateException("Recomposer already running")
                    }
                    // Claiming the runner job under the same lock means a concurrent second caller
                    // sees it and fails with "already running".
                    recomposer.runnerJob = callingJob
                    recomposer.refreshState()
                }
                val observer = ApplyObserver(recomposer, 22)
                // Advances the global snapshot before the apply observer is added to the list,
                // which is replaced rather than mutated while holding the registry lock.
                SnapshotRegistry.advance(SnapshotRegistry.noOpCallback)
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.applyObservers = SnapshotRegistry.applyObservers + observer
                }
                val handle = ObserverHandle(observer, 22)
                val info = recomposer.info
                // Appends info to the running set, retrying until the compare-and-set succeeds
                while (true) {
                    val current = Recomposer.runningInfos.value as LinkedPersistentSet
                    var updated = current
                    val links = current.links
                    if (!links.containsKey(info)) {
                        if (current.isEmpty()) {
                            // An empty set gets info as both first and last, with both of its
                            // links pointing at EndOfChain.
                            updated = LinkedPersistentSet(info, info, links.put(info, SetLinks(EndOfChain, EndOfChain)))
                        } else {
                            val last = current.last
                            val previous = (links[last]!! as SetLinks).previous
                            // Example: for a set A, B, the links of B change to (A, info) and info
                            // gets (B, EndOfChain), so info becomes the new last.
                            val newLinks = links.put(last, SetLinks(previous, info)).put(info, SetLinks(last, EndOfChain))
                            updated = LinkedPersistentSet(current.first, info, newLinks)
                        }
                    }
                    // When info is already in the set, updated stays the same instance and the
                    // loop ends without writing.
                    if (current === updated) break
                    if (Recomposer.runningInfos.compareAndSet(current, updated)) break
                }
                try {
                    // Copies the composition list under the lock, then invalidates each one
                    // outside it so they are all recomposed by this runner.
                    val compositions = synchronized(recomposer.lock) { recomposer.compositions() }
                    for (index in 0 until compositions.size) {
                        compositions[index].invalidateAll()
                    }
                    coroutineScope(ScopedBlock(fourth, fifth, null, 21))
                } finally {
                    handle.dispose()
                    synchronized(recomposer.lock) {
                        // Clears runnerJob only if it still holds this call's job, so a job set by
                        // someone else is never reset here.
                        if (recomposer.runnerJob === callingJob) {
                            recomposer.runnerJob = null
                        }
                        recomposer.refreshState()
                    }
                    RecomposerInfo.unregister(recomposer.info)
                }
                Unit
            }

            // repeatOnLifecycle starts the block each time the lifecycle reaches the given state,
            // cancels it when the lifecycle drops below that state, and returns only once the
            // lifecycle is destroyed.
            6 -> {
                (first as Lifecycle).repeatOnLifecycle(
                    second as Lifecycle.State,
                    ScopedBlock(fourth, fifth, receiver, null, 23)
                )
                Unit
            }

            7 -> {
                val collector = receiver as FlowCollector<Duration>
                val start = second as DateTime
                val limit = fifth as Duration
                var elapsed: Duration
                // Example: with a 3-second limit, values of about 0, 1, 2 and 3 seconds are
                // emitted. An elapsed value past the limit is not emitted, and it ends the loop.
                do {
                    val now = ((fourth as ElapsedTimeTicker).timeSource as SystemTimeSource).clock.now()
                    elapsed = Duration(start, now)
                    if (elapsed <= limit) {
                        collector.emit(elapsed)
                    }
                    // The delay comes before the loop test, so the flow completes one second after
                    // the last emission.
                    delay(1000L)
                } while (elapsed < limit)
                Unit
            }

            8 -> {
                val fieldState = first as TextInputState
                try {
                    snapshotFlow(StateReader(second, 4)).collect(SessionCollector(fieldState, third, fourth, fifth, 1))
                } finally {
                    // Runs even when collection is cancelled, so the session tied to this field
                    // state is always ended.
                    TextInputSessions.finish(fieldState)
                }
                Unit
            }

            9 -> {
                val requester = first as BringIntoViewHandle
                val value = second as EditorValue
                val textDelegate = (third as TextInputState).textDelegate
                val layout = (fourth as LayoutResultHolder).layout
                val offsetMapping = fifth as OffsetTranslator
                val offset = offsetMapping.toTransformed(rangeEnd(value.selection))
                // Example: for text "abc" a transformed offset of 3 falls outside the text and
                // uses the rect of offset 2; for empty text at offset 0, a rect one pixel wide and
                // one default line high is used.
                val rect = if (offset < layout.input.text.text.length) {
                    layout.cursorRect(offset)
                } else if (offset != 0) {
                    layout.cursorRect(offset - 1)
                } else {
                    // Lower 32 bits of the packed size hold the height
                    val size = measureDefaultText(textDelegate.style, textDelegate.density, textDelegate.fontFamilyResolver)
                    val height = (size and 0xffffffffL).toInt().toFloat()
                    Rect(0.0f, 0.0f, 1.0f, height)
                }
                requester.bringIntoView(rect)
                Unit
            }

            10 -> {
                // Any element ends the call: a non-null one fails its cast, a null one is dereferenced
                val iterator = (fourth as List<*>).iterator()
                if (!iterator.hasNext()) return receiver
                if (iterator.next() != null) throw ClassCastException()
                throw NullPointerException()
            }

            11 -> {
                val email = fourth as String
                val viewModel = fifth as AddEmailViewModel
                var newState: AddEmailState = AddEmailStates.idle
                val identityProvider = viewModel.identityProvider
                val state = viewModel.state
                val info = SocialLoginInfo(email, identityProvider, viewModel.userToken, viewModel.displayName)
                // Sets the loading state before the suspending check, so the UI shows it while the
                // check runs.
                state.value = AddEmailStates.loading
                val useCase = viewModel.isEmailVacantUseCase
                val repository = useCase.repository as MemberRepository
                // Runs the check on the repository's own dispatcher and resumes here afterwards.
                val outcome = withContext(repository.dispatcher, ScopedCall(repository, email, null, 25)) as Outcome
                when (outcome) {
                    is Success -> {
                        // A false result leads to navigation: to the email-in-use dialog for a
                        // sign-up in a direct sign-up flow, otherwise to password confirmation.
                        if (!(outcome.value as Boolean)) {
                            if (viewModel.intention == ThirdPartyAuthIntention.SIGN_UP &&
                                viewModel.signUpFlow() is DirectSignUpFlow
                            ) {
                                val navigator = viewModel.navigator() as Navigator
                                val navController = navigator.navController
                                val bundle = Bundle()
                                bundle.putBoolean("isInPostPurchaseSignUpFlow", false)
                                navigator.navigate(
                                    navController,
                                    R.id.action_addEmailFragment_to_emailAlreadyInUseDialog,
                                    bundle
                                )
                            } else {
                                val navigator = viewModel.navigator() as Navigator
                                val intention = viewModel.intention
                                val navController = navigator.navController
                                val parcelable = SocialLoginInfoParcelable(
                                    info.email,
                                    info.identityProvider,
                                    info.userToken,
                                    info.displayName
                                )
                                ConfirmPasswordArgs(parcelable, intention)
                                val bundle = Bundle()
                                // Each argument goes into the bundle as a Parcelable if its class
                                // is one, else as a Serializable, and otherwise navigation is
                                // abandoned with UnsupportedOperationException.
                                if (Parcelable::class.java.isAssignableFrom(SocialLoginInfoParcelable::class.java)) {
                                    bundle.putParcelable("socialLoginInfo", parcelable)
                                } else {
                                    if (!Serializable::class.java.isAssignableFrom(SocialLoginInfoParcelable::class.java)) {
                                        throw UnsupportedOperationException(
                                            SocialLoginInfoParcelable::class.java.name
                                                .plus(" must implement Parcelable or Serializable or must be an Enum.")
                                        )
                                    }
                                    bundle.putSerializable("socialLoginInfo", parcelable as Serializable)
                                }
                                if (Parcelable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java)) {
                                    bundle.putParcelable("thirdPartyAuthIntention", intention as Parcelable)
                                } else {
                                    if (!Serializable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java)) {
                                        throw UnsupportedOperationException(
                                            ThirdPartyAuthIntention::class.java.name
                                                .plus(" must implement Parcelable or Serializable or must be an Enum.")
                                        )
                                    }
                                    bundle.putSerializable("thirdPartyAuthIntention", intention)
                                }
                                navigator.navigate(
                                    navController,
                                    R.id.action_addEmailFragment_to_confirmPasswordFragment,
                                    bundle
                                )
                            }
                        } else {
                            // A true result submits the social login, and its returned state
                            // becomes the new state.
                            newState = viewModel.submitSocialLogin(info)
                        }
                    }

                    is Failure -> {
                        newState = AddEmailError(outcome.error.localizedMessage)
                    }
                }
                // After either navigation path newState is still idle, so the loading state is
                // always replaced once the check has finished.
                state.value = newState
                Unit
            }

            else -> {
                val scope = receiver as CoroutineScope
                val host = first as InputHost
                val holder = fourth as SessionHolder
                val controller = InputMethodController(host.view)
                val request = SessionRequest(host.view, ConnectionFactory(fifth), controller)
                // The background task is launched in the receiving scope only when the input flag
                // is set; it uses the same holder and controller.
                if (InputFlags.enabled) {
                    scope.launch(block = BackgroundTask(holder, controller, null, 8))
                }
                val onRequest = second as Function1<Any?, Any?>?
                onRequest?.invoke(request)
                // activeRequest is set before startSession and cleared in finally, so it is
                // non-null only while that session call is running.
                holder.activeRequest = request
                try {
                    host.startSession(request)
                } finally {
                    holder.activeRequest = null
                }
            }
        }
    }
}
