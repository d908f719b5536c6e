/*
 * Runs many unrelated suspend steps from one callable. The steps cover loading playlist and
 * station tracks into a sink, WorkManager foreground updates, stop reasons and image priming
 * chains, fetching and caching remote settings, starting shared streams, login, voting, following,
 * table observation and a feedback email. Each secondary constructor places its arguments into the
 * four immutable slots for one kind, and invoke casts them back inside the method it picks. Some
 * kinds build or call others: kind 2 hands fetchOnline a kind 1 block, kind 16 creates kind 15
 * handlers, and kind 13 passes fetched JSON to its success block. Only kinds that take a receiver
 * use the invoke argument.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutine

import account.InvalidCredentials
import account.LoginRejected
import account.LoginResult
import account.LoginSucceeded
import account.ServerUnreachable
import ads.ConsentHost
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.core.content.FileProvider
import androidx.work.impl.workers.ConstraintTrackingWorker
import animation.AnimatedValue
import animation.AnimationSpecification
import capture.ScrollCaptureDelegate
import channels.ChannelMonitorCoroutine
import channels.ChannelsLoading
import channels.ChannelsStart
import app.channel.follow.ChannelsViewModel
import channels.StartWithChannel
import channels.StartWithDefault
import channelsupport.ChannelSupport
import closers.CloseStep
import com.obrezo.app.image.workers.ImagePrimingWorker
import com.obrezo.app.ui.contact.ContactFormFragment
import com.obrezo.domain.playback.errors.NoOnlineTracksAvailableError
import com.obrezo.jr.R
import concurrency.Coroutines
import concurrency.DeferredTask
import concurrency.TaskName
import concurrency.TaskScope
import consent.AdsConsentInitializer
import consent.AdsConsentManager
import constraints.ConstraintMonitor
import contact.ContactViewModel
import content.ContentSource
import content.PlaylistContent
import content.TuneTarget
import core.ImageLoadParams
import core.WorkSpecification
import crash.CrashReporter
import dbcontext.DatabaseContexts
import dispatch.MainDispatcherHolder
import feedback.EmailResult
import feedback.FeedbackSender
import fetching.SettingsFetcher
import foreground.ForegroundTags
import foreground.ForegroundUpdateStep
import foreground.ForegroundUpdater
import futureawait.FutureAwait
import futuresteps.FutureStep
import geometry.PixelRect
import glidetarget.FlowTarget
import graphics.RectConversions
import helpers.SafeCalls
import helpers.UserProfiles
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.CoroutineContext
import logging.Logger
import login.InvalidLoginForm
import login.LoggedIn
import login.LoginErrorReason
import login.LoginFailure
import login.LoginFormState
import login.LoginViewModel
import login.ValidLoginForm
import logs.SupportLogStore
import media.ImageBatchId
import media.ImagePrimingQueue
import media.NowPlayingTrack
import media.PrimingProfile
import model.SyncTablesStep
import navigation.TuneNavigation
import nowplaying.FollowFailed
import nowplaying.FollowRequest
import nowplaying.Followed
import nowplaying.NowPlayingViewModel
import nowplaying.UnfollowFailed
import nowplaying.Unfollowed
import options.WriteOptions
import org.joda.time.Duration
import org.json.JSONException
import org.json.JSONObject
import app.resolve.Failure
import outcome.Outcome
import outcome.OutcomeException
import outcome.OutcomeUnwrapper
import app.resolve.Success
import paging.TrackPage
import pending.CancellableFuture
import persistence.TableObserver
import playback.PlaybackController
import playlistlist.PlaylistItem
import app.library.PlaylistsViewModel
import playlists.PlaybackStep
import app.playlists.Playlist
import locks.TaskMutex
import producers.ProducerChannel
import requests.TrackFetchRequest
import routing.AppNavigation
import routing.PlaylistNavigation
import screens.LoginRouter
import sessions.MutexSession
import sessionsettings.RemoteSettingsSource
import sessionsettings.SettingsStore
import settings.SettingsRepository
import sinks.TrackSink
import state.MutableStateHolder
import state.StateValue
import steps.ReadLogStep
import steps.StationFetchStep
import stopreason.StopReasonWaiter
import streaminternal.NoOpSink
import streaminternal.TableChangeCollector
import streams.FlowOps
import streams.FlowSink
import streams.FlowSource
import streams.SharedStream
import streams.SharingCommand
import streams.SharingPolicies
import streams.SharingPolicy
import streams.SubscriberCheck
import targets.WriteTarget
import transforms.LatestCommandBlock
import tuning.PlaylistCellItemHolder
import user.UserSession
import util.CommonUtils
import validation.DataValidator
import vote.VoteRequest
import voting.VoteAction
import voting.VoteDirection
import work.BackgroundWorker
import work.ExistingPolicy
import work.ForegroundDetails
import work.OneTimeRequest
import work.OneTimeRequestBuilder
import work.QuotaPolicy
import work.RequestBuilder
import work.WorkConstraints
import work.WorkData
import work.WorkLog
import workruntime.ForegroundAwait
import workruntime.WorkChain
import workruntime.WorkManagerRuntime
import writers.DataWriter
import writesteps.WriteStep

/**
 * Several suspend blocks kept in one class: [kind] picks the block that [invoke] runs,
 * and the four slots hold the values each block captured.
 */
class MultiStepCoroutine private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Leaves first, second and third null, so only a kind that reads nothing from those slots can
     * be built this way.
     */
    constructor(kind: Int, fourth: Any?) : this(kind, null, null, null, fourth)

    /**
     * Builds kind 5: the lifecycle goes to second, the state to third and the block to fourth,
     * matching the casts in runOnMainImmediate.
     */
    constructor(
        lifecycle: androidx.lifecycle.c0_2,
        state: androidx.lifecycle.u_2,
        block: Function2<*, *, *>,
    ) : this(5, null, lifecycle, state, block)

    /**
     * Takes all four slots in order with the kind last, for blocks such as animateToTarget that
     * read every slot.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    /**
     * Leaves first null, for blocks that read only second, third and fourth.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, null, second, third, fourth)

    /**
     * Leaves first and second null, as in the kind 1 block built by startPlaylistTracks, which
     * reads only third and fourth.
     */
    constructor(third: Any?, fourth: Any?, kind: Int) : this(kind, null, null, third, fourth)

    /**
     * Builds kind 26: the factory makes each session's value, the reference holds the live session
     * and the block consumes the value.
     */
    constructor(factory: Function1<*, *>, reference: AtomicReference<*>, block: Function2<*, *, *>) :
        this(26, null, factory, reference, block)

    /**
     * Builds kind 15, the per-command handler that launchSharing creates; the initial value lands
     * in fourth, which applySharingCommand compares with FlowOps.NO_VALUE.
     */
    constructor(upstream: FlowSource, shared: SharedStream, initialValue: Any?) :
        this(15, null, upstream, shared, initialValue)

    /**
     * Builds kind 16 with the initial value in first, so launchSharing can pass it on into each
     * kind 15 handler.
     */
    constructor(started: SharingPolicy, upstream: FlowSource, shared: SharedStream, initialValue: Any?) :
        this(16, initialValue, started, upstream, shared)

    /**
     * Builds kind 4; runLocked reads the mutex from third and the block from fourth.
     */
    constructor(mutex: TaskMutex, block: Function2<*, *, *>) : this(4, null, null, mutex, block)

    /**
     * Builds kind 13: headers go to first, the fetcher to second, the success block to third and
     * the failure callback to fourth. fetchSettings invokes the success block with the parsed
     * JSONObject, which is the input that kind 12 expects.
     */
    constructor(
        fetcher: SettingsFetcher,
        headers: Map<*, *>,
        onSuccess: MultiStepCoroutine,
        onFailure: FetchFailureCallback,
    ) : this(13, headers, fetcher, onSuccess, onFailure)

    /**
     * Dispatches on kind. p1 reaches only the blocks that take a receiver (scope, sink, page, JSON
     * or command), and any kind outside 0 to 28 falls through to animateToTarget.
     */
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        0 -> launchProducerJobs(p1)
        1 -> fetchPlaylistTracks(p1)
        2 -> startPlaylistTracks(p1)
        3 -> startStationTracks(p1)
        4 -> runLocked()
        5 -> runOnMainImmediate(p1)
        6 -> captureScrollImage()
        7 -> updateForegroundNotification()
        8 -> awaitStopReason()
        9 -> runConstraintTracking()
        10 -> schedulePrimingRefreshes()
        11 -> loadIntoProducer(p1)
        12 -> storeFetchedSettings(p1)
        13 -> fetchSettings()
        14 -> updateAdsConsent()
        15 -> applySharingCommand(p1)
        16 -> launchSharing()
        17 -> runPlayback()
        18 -> tuneIntoStation()
        19 -> writeData()
        20 -> submitEmailLogin()
        21 -> initializeAdsConsent()
        22 -> startFollowedChannelMonitoring(p1)
        23 -> trackTableInvalidation(p1)
        24 -> toggleVote()
        25 -> updateSubscriptionState()
        26 -> runExclusiveAndCollect(p1)
        27 -> sendFeedbackEmail()
        28 -> playPlaylistAndNavigate()
        else -> animateToTarget()
    }

    /**
     * Kind 0: waits for the DeferredTask in second to finish before launching anything. It then
     * starts the auto-replenish and monitor jobs as two named children of the receiver scope and
     * returns without waiting for them.
     */
    private suspend fun launchProducerJobs(receiver: Any?): Any? {
        val producer = third as ContentTracksProducer
        val scope = receiver as TaskScope
        (second as DeferredTask).join()
        Coroutines.launch(
            scope,
            TaskName("ContentTracksProducer.AutoReplenish"),
            block = ProducerCoroutine(producer, fourth as ProducerSettings, null, 0),
        )
        Coroutines.launch(
            scope,
            TaskName("ContentTracksProducer.Monitor"),
            block = MonitorCoroutine(0, producer, null),
        )
        return Unit
    }

    /**
     * Kind 1 per-page fetch: asks the producer's repository for the playlist's online tracks at
     * the given page, logs the outcome and returns it unchanged so that the caller can unwrap it.
     */
    private suspend fun fetchPlaylistTracks(receiver: Any?): Any? {
        val playlist = fourth as Playlist
        val page = receiver as TrackPage
        val producer = third as PlaylistTracksProducer
        val result = producer.tracksRepository.getOnlineTracks(playlist, page) as Outcome
        producer.logResult(result, "online tracks: playlist", playlist)
        return result
    }

    /**
     * Kind 2: hands fetchOnline a kind 1 block bound to this producer and its playlist, so each
     * page fetch goes through fetchPlaylistTracks. The gathered Outcome is unwrapped, and a null
     * from nullIfEmpty becomes an OutcomeException carrying NoOnlineTracksAvailableError instead
     * of an empty add to the sink.
     */
    private suspend fun startPlaylistTracks(receiver: Any?): Any? {
        val producer: ContentTracksProducer = third as PlaylistTracksProducer
        val sink = receiver as TrackSink
        val playlist = (producer.content() as PlaylistContent).playlist
        val result = producer.fetchOnline(
            fourth as TrackFetchRequest,
            MultiStepCoroutine(producer, playlist, 1),
        ) as Outcome
        val tracks = CommonUtils.nullIfEmpty(OutcomeUnwrapper.getOrThrow(result) as List<*>)
            ?: throw OutcomeException(NoOnlineTracksAvailableError(producer.content()))
        producer.logger.debug("online start: got " + ContentTracksProducer.describe(tracks))
        sink.addTracks(tracks)
        return Unit
    }

    /**
     * Kind 3: follows the same flow as startPlaylistTracks, except that the per-page fetch is a
     * StationFetchStep rather than a kind 1 block, so no playlist is looked up.
     */
    private suspend fun startStationTracks(receiver: Any?): Any? {
        val producer: ContentTracksProducer = third as StationTracksProducer
        val sink = receiver as TrackSink
        val result = producer.fetchOnline(
            fourth as TrackFetchRequest,
            StationFetchStep(1, producer, null),
        ) as Outcome
        val tracks = CommonUtils.nullIfEmpty(OutcomeUnwrapper.getOrThrow(result) as List<*>)
            ?: throw OutcomeException(NoOnlineTracksAvailableError(producer.content()))
        producer.logger.debug("online start: got " + ContentTracksProducer.describe(tracks))
        sink.addTracks(tracks)
        return Unit
    }

    /**
     * Kind 4: the block in fourth runs inside coroutineScope while the mutex is held, so the lock
     * is kept until the block and every child it launches have finished.
     */
    private suspend fun runLocked(): Any? {
        val mutex = third as TaskMutex
        mutex.lock()
        try {
            Coroutines.coroutineScope(androidx.lifecycle.t0_2(fourth as Function2<*, *, *>, null))
        } finally {
            // Unlocking in finally releases the mutex even when the block throws or is cancelled;
            // without it, later callers of lock would stay suspended.
            mutex.unlock(null)
        }
        return Unit
    }

    /**
     * Kind 5: switches to the immediate variant of the main dispatcher and runs the wrapped step
     * with the lifecycle, state, receiver scope and block.
     */
    private suspend fun runOnMainImmediate(receiver: Any?): Any? {
        val scope = receiver as TaskScope
        Coroutines.withContext(
            MainDispatcherHolder.dispatcher.immediate,
            androidx.lifecycle.v0_2(
                second as androidx.lifecycle.c0_2,
                third as androidx.lifecycle.u_2,
                scope,
                fourth as Function2<*, *, *>,
                null,
            ),
        )
        return Unit
    }

    /**
     * Kind 6: the Android Rect in third is copied into a PixelRect edge by edge and captured
     * through the delegate and session. The captured region goes back to the Consumer as a new
     * Rect, and the block itself returns Unit.
     */
    private suspend fun captureScrollImage(): Any? {
        val bounds = third as Rect
        val captured = ScrollCaptureDelegate.captureRegion(
            first as ScrollCaptureDelegate,
            second as ScrollCaptureSession,
            PixelRect(bounds.left, bounds.top, bounds.right, bounds.bottom),
        ) as PixelRect
        (fourth as Consumer<Rect>).accept(RectConversions.toAndroidRect(captured))
        return Unit
    }

    /**
     * Kind 7: waits for the worker's foreground info, then runs a ForegroundUpdateStep on the
     * updater's serial executor and suspends on the resulting future, returning its value.
     */
    private suspend fun updateForegroundNotification(): Any? {
        val workerClassName = (second as WorkSpecification).workerClassName
        val worker = first as BackgroundWorker
        // A worker that yields null here ends the update with an IllegalStateException naming its
        // worker class.
        val info = ForegroundAwait.awaitForeground(worker.foregroundInfoAsync(), worker) as ForegroundDetails?
            ?: throw IllegalStateException(
                "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
            )
        WorkLog.get().debug(ForegroundTags.TAG, "Updating notification for $workerClassName")
        val updater = third as ForegroundUpdater
        val context = fourth as Context
        val id = worker.parameters.id
        val executor = updater.executor.serial
        val update = ForegroundUpdateStep(updater, id, info, context, 0)
        // Wrapping the step in a FutureStep lets the coroutine suspend in FutureAwait until the
        // executor has run it.
        val future = CommonUtils.getFuture(FutureStep(18, executor, update))
        return FutureAwait.await(future)
    }

    /**
     * Kind 8: suspends until the monitor reports a stop reason for the spec, stores it as an int
     * in the AtomicInteger and then cancels the future with interruption allowed.
     */
    private suspend fun awaitStopReason(): Any? {
        val reason = (StopReasonWaiter.await(first as ConstraintMonitor, second as WorkSpecification) as Number).toInt()
        (third as AtomicInteger).set(reason)
        (fourth as CancellableFuture).cancel(true)
        return Unit
    }

    /**
     * Kind 9: all four slots go straight into the call, and its return value is the block's
     * result.
     */
    private suspend fun runConstraintTracking(): Any? {
        return ConstraintTrackingWorker.e(
            first as ConstraintTrackingWorker,
            second as BackgroundWorker,
            third as ConstraintMonitor,
            fourth as WorkSpecification,
        )
    }

    /**
     * Kind 10: drains the priming queue one profile at a time. For each profile it enqueues a
     * chain of work requests and waits for that chain before taking the next profile.
     */
    private suspend fun schedulePrimingRefreshes(): Any? {
        val queue = fourth as ImagePrimingQueue
        val scheduler = queue.scheduler
        val mutex = queue.mutex
        val logger = queue.logger
        var profile: PrimingProfile?
        mutex.lock()
        try {
            profile = queue.pending.poll() as PrimingProfile?
            if (profile != null) {
                queue.current = profile
            }
        } finally {
            mutex.unlock(null)
        }
        // Loops until a poll finds pending empty; profile is polled again under the lock at the
        // end of each pass.
        while (true) {
            val next = profile ?: break
            logger.trace("Scheduling refresh for " + next.getKey() + "...")
            // Each batch of the profile becomes one expedited one-time ImagePrimingWorker request.
            // It is tagged with the profile key and carries the priming type, image type and image
            // key as input.
            val requests = (next.batches() as Iterable<ImageBatchId>).map { batch ->
                val tag = next.getKey()
                val primingType = next.primingType()
                val builder = OneTimeRequestBuilder(ImagePrimingWorker::class.java)
                    .setConstraints(WorkConstraints(6)) as RequestBuilder
                val spec = builder.spec as WorkSpecification
                spec.expedited = true
                spec.outOfQuotaPolicy = QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                val values = LinkedHashMap<String, Any?>()
                values["PRIMING_TYPE_PARAM"] = primingType.name
                values["IMAGE_TYPE_PARAM"] = batch.imageType.name
                values["IMAGE_KEY_PARAM"] = batch.imageKey.name
                val data = WorkData(values)
                DataValidator.validate(data)
                (builder.spec as WorkSpecification).input = data
                (builder.tags as MutableSet<String>).add(tag)
                builder.build() as OneTimeRequest
            }
            val workScheduler = scheduler.workManager
            val firstRequest = requests.first()
            val initial = listOf(firstRequest)
            val runtime = workScheduler as WorkManagerRuntime
            if (initial.isEmpty()) {
                throw IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.")
            }
            // The first request starts a unique chain named ImagePrimingWork under
            // ExistingPolicy.REPLACE, while later links use KEEP.
            var chain = WorkChain(runtime, "ImagePrimingWork", ExistingPolicy.REPLACE, initial, null)
            // Each later request is wrapped as a one-item chain with the chain so far as its
            // parent. With batches A, B and C the result is A, then B on A, then C on B, and only
            // the last link is enqueued.
            for (request in requests.drop(1)) {
                val following = Collections.singletonList(request)
                if (!following.isEmpty()) {
                    chain = WorkChain(
                        chain.manager,
                        chain.name,
                        ExistingPolicy.KEEP,
                        following,
                        Collections.singletonList(chain),
                    )
                }
            }
            chain.enqueue()
            // The callback receives the profile right after its chain is enqueued, before
            // completion is awaited.
            queue.onProfileRefreshScheduled.invoke(next)
            // Suspends until the scheduler reports completion; only then is current cleared and
            // the next profile taken.
            scheduler.awaitCompletion()
            logger.trace("Refresh for " + next.getKey() + " finished")
            mutex.lock()
            try {
                queue.current = null
                profile = queue.pending.poll() as PrimingProfile?
                if (profile != null) {
                    queue.current = profile
                }
            } finally {
                mutex.unlock(null)
            }
        }
        logger.trace("Refresh queue completed for now.")
        return Unit
    }

    /**
     * Kind 11: wraps the producer channel and load params in a FlowTarget and starts the request
     * against it. It then stays suspended in awaitClose, with a CloseStep built from fourth and
     * the target.
     */
    private suspend fun loadIntoProducer(receiver: Any?): Any? {
        val producer = receiver as ProducerChannel
        val target = FlowTarget(producer, second as ImageLoadParams)
        val request = third as com.bumptech.glide.l_2
        request.G(target, target, request, com.bumptech.glide.h_2(0))
        ChannelSupport.awaitClose(producer, CloseStep(21, fourth as com.bumptech.glide.n_2, target))
        return Unit
    }

    /**
     * Kind 12: reads the app_quality object from the fetched JSON and writes each value found into
     * the source's settings cache.
     */
    private suspend fun storeFetchedSettings(receiver: Any?): Any? {
        val source = fourth as RemoteSettingsSource
        val settings = receiver as JSONObject
        Log.d("SessionConfigFetcher", "Fetched settings: $settings")
        var samplingRate: Double? = null
        var sessionTimeoutSeconds: Int? = null
        var cacheDuration: Int? = null
        var sessionsEnabled: Boolean? = null
        if (settings.has("app_quality")) {
            val appQuality = settings.get("app_quality") as JSONObject
            // A JSONException stops parsing at the failing key. Values already read are still
            // stored below; they are read in the order sessions_enabled, sampling_rate,
            // session_timeout_seconds, cache_duration.
            try {
                sessionsEnabled = if (appQuality.has("sessions_enabled")) {
                    appQuality.get("sessions_enabled") as Boolean
                } else {
                    null
                }
                if (appQuality.has("sampling_rate")) {
                    samplingRate = appQuality.get("sampling_rate") as Double
                }
                if (appQuality.has("session_timeout_seconds")) {
                    sessionTimeoutSeconds = appQuality.get("session_timeout_seconds") as Int
                }
                if (appQuality.has("cache_duration")) {
                    cacheDuration = appQuality.get("cache_duration") as Int
                }
            } catch (e: JSONException) {
                Log.e("SessionConfigFetcher", "Error parsing the configs remotely fetched: ", e)
            }
        }
        // An absent key leaves its cached value untouched, except for cache_duration.
        if (sessionsEnabled != null) {
            source.cache().update(SettingsStore.SESSIONS_ENABLED, sessionsEnabled)
        }
        if (sessionTimeoutSeconds != null) {
            source.cache().update(SettingsStore.SESSION_TIMEOUT, sessionTimeoutSeconds)
        }
        if (samplingRate != null) {
            source.cache().update(SettingsStore.SAMPLING_RATE, samplingRate)
        }
        // When cache_duration is missing, or was not reached because parsing failed, 86400 is
        // stored instead.
        if (cacheDuration != null) {
            source.cache().update(SettingsStore.CACHE_DURATION, cacheDuration)
        } else {
            source.cache().update(SettingsStore.CACHE_DURATION, 86400)
        }
        // The update time is stamped on every call, even when app_quality was missing.
        source.cache().update(SettingsStore.CACHE_UPDATED_TIME, System.currentTimeMillis())
        return Unit
    }

    /**
     * Kind 13: sends a GET to the settings URL with the caller's headers, reads the body line by
     * line and passes the parsed JSONObject to the success block in third. Any other status code,
     * or any thrown exception, goes to the failure callback as text.
     */
    private suspend fun fetchSettings(): Any? {
        val onFailure = fourth as FetchFailureCallback
        try {
            val connection = SettingsFetcher.settingsUrl(second as SettingsFetcher).openConnection() as HttpsURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Accept", "application/json")
            // These headers are set after Accept, so a header with the same key replaces it.
            for ((key, value) in first as Map<*, *>) {
                connection.setRequestProperty(key as String?, value as String?)
            }
            val responseCode = connection.responseCode
            // Only 200 counts as success; a 204 or 304, for example, is reported as a bad response
            // code.
            if (responseCode == 200) {
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                try {
                    while (true) {
                        // readLine drops line terminators, so a body spread over several lines is
                        // joined without them before parsing.
                        val line = reader.readLine() ?: break
                        response.append(line)
                    }
                } finally {
                    // The streams and the connection are closed before the success block runs.
                    reader.close()
                    inputStream.close()
                    connection.disconnect()
                }
                (third as MultiStepCoroutine).invoke(JSONObject(response.toString()))
            } else {
                onFailure.invoke("Bad response code: $responseCode")
            }
        } catch (e: Exception) {
            // This catch also receives exceptions from JSON parsing and from the success block
            // itself; a null message falls back to the exception's toString.
            onFailure.invoke(e.message ?: e.toString())
        }
        return Unit
    }

    /**
     * Kind 14: sets the consent host on the manager before asking it to update for the session,
     * then logs completion. The return value of update is not checked, so the log line appears
     * whenever update returns normally.
     */
    private suspend fun updateAdsConsent(): Any? {
        val useCase = first as com.google.firebase.messaging.r_2
        val manager = useCase.a as AdsConsentManager
        manager.host = second as ConsentHost
        (useCase.a as AdsConsentManager).update(third as UserSession, fourth as AdsConsentInitializer)
        (useCase.d as Logger).info("Finished updating personalized data consent.")
        return Unit
    }

    /**
     * Kind 15: ordinal 0 collects upstream into the shared stream, and 1 does nothing. Ordinal 2
     * resets replay: it clears it when no initial value was given, and otherwise offers the
     * initial value.
     */
    private suspend fun applySharingCommand(receiver: Any?): Any? {
        val shared = third as SharedStream
        when ((receiver as SharingCommand).ordinal) {
            0 -> (second as FlowSource).collectInto(shared as FlowSink)
            1 -> {}
            2 -> if (fourth === FlowOps.NO_VALUE) shared.clearReplay() else shared.offer(fourth)
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    /**
     * Kind 16: chooses how the shared stream is fed, according to the policy in second.
     */
    private suspend fun launchSharing(): Any? {
        val upstream = third as FlowSource
        val shared = fourth as SharedStream
        val started = second as SharingPolicy
        // EAGER collects at once and stays suspended for as long as upstream runs.
        if (started === SharingPolicies.EAGER) {
            upstream.collectInto(shared as FlowSink)
            return Unit
        }
        // Any policy other than EAGER and LAZY turns subscriber counts into commands and drops
        // repeats with distinct. It hands each command to a kind 15 handler through
        // transformLatest, and collecting into NoOpSink only drives that pipeline.
        if (started !== SharingPolicies.LAZY) {
            val commands = FlowOps.distinct(started.commands(shared.subscriberCount()))
            val onCommand = MultiStepCoroutine(upstream, shared, first)
            FlowOps.buffered(FlowOps.transformLatest(commands, LatestCommandBlock(onCommand, null)), 0)
                .collectInto(NoOpSink)
            return Unit
        }
        // Lazy sharing waits for the first subscriber before collecting upstream.
        FlowOps.firstMatching(shared.subscriberCount(), SubscriberCheck(2, null))
        upstream.collectInto(shared as FlowSink)
        return Unit
    }

    /**
     * Kind 17: runs a PlaybackStep over the controller, source, duration and set through
     * SafeCalls.call, and returns whatever that call returns.
     */
    private suspend fun runPlayback(): Any? {
        return SafeCalls.call(
            block = PlaybackStep(
                first as PlaybackController,
                second as ContentSource,
                third as Duration,
                fourth as Set<*>,
                null,
                2,
            ),
        )
    }

    /**
     * Kind 18: plays the target and opens its detail. A Failure is only logged as a warning with
     * the cause's message, and the block returns Unit either way.
     */
    private suspend fun tuneIntoStation(): Any? {
        val holder = third as PlaylistCellItemHolder
        val mixin = holder.playMixin()
        val target = fourth as TuneTarget
        val result = mixin.playAndGoToDetail(target, holder.navigation() as TuneNavigation) as Outcome
        if (result is Failure) {
            val cause = result.error
            holder.logger.warning("Failed to tune into " + target + ": " + cause.message)
        }
        return Unit
    }

    /**
     * Kind 19: runs the WriteStep for the target, options and bytes on the writer's dispatcher and
     * suspends until it finishes.
     */
    private suspend fun writeData(): Any? {
        val writer = first as DataWriter
        Coroutines.withContext(
            writer.dispatcher,
            WriteStep(writer, second as WriteTarget, third as WriteOptions, fourth as ByteArray, null),
        )
        return Unit
    }

    /**
     * Kind 20: validates the form, then logs in and maps the result to a form state.
     */
    private suspend fun submitEmailLogin(): Any? {
        val password = fourth as String
        val email = third as String
        val viewModel = second as LoginViewModel
        val formState = viewModel.formState
        // An empty field gives InvalidLoginForm with one flag per field; for example, an empty
        // email with a password set gives the flags true and false.
        val validation: LoginFormState = if (email.isEmpty() || password.isEmpty()) {
            InvalidLoginForm(email.isEmpty(), password.isEmpty())
        } else {
            ValidLoginForm
        }
        formState.k(validation)
        // An invalid form stops here, so no login request is sent.
        if (validation is InvalidLoginForm) {
            return Unit
        }
        val result = viewModel.emailLoginUseCase.login(email, password) as LoginResult
        // Every LoginResult maps to one state. Bad credentials, rejection and an unreachable
        // server each get their own reason, and only the unreachable case keeps a cause; any other
        // result type throws NoWhenBranchMatchedException.
        val loginState: LoginFormState = when (result) {
            is LoginSucceeded -> {
                // On success, analytics and navigation run before LoggedIn is handed to formState.
                viewModel.sendLoginAnalyticsUseCase.send("Email")
                ((viewModel.navigation() as AppNavigation) as LoginRouter).onLoggedIn()
                LoggedIn(result.account)
            }
            is InvalidCredentials -> LoginFailure(LoginErrorReason.INVALID_EMAIL_OR_PASSWORD, null)
            is LoginRejected -> LoginFailure(LoginErrorReason.COULD_NOT_LOGIN, null)
            is ServerUnreachable -> LoginFailure(LoginErrorReason.COULD_NOT_CONNECT_TO_SERVER, result.cause)
            else -> throw NoWhenBranchMatchedException()
        }
        formState.k(loginState)
        return Unit
    }

    /**
     * Kind 21: sets the consent host before initializing the manager for the session. A Failure is
     * reported to the crash reporter under InitializePersonalizedAdsSetupUseCase and logged as
     * severe, while success is silent.
     */
    private suspend fun initializeAdsConsent(): Any? {
        val useCase = first as androidx.lifecycle.j1_2
        val manager = useCase.b as AdsConsentManager
        manager.host = second as ConsentHost
        val result = (useCase.b as AdsConsentManager).initialize(
            third as UserSession,
            fourth as AdsConsentInitializer,
        ) as Outcome
        if (result is Failure) {
            val error = result.error
            CrashReporter.report(useCase.c as CrashReporter, error, "InitializePersonalizedAdsSetupUseCase")
            (useCase.f as Logger).severe("Failed to initialize ads consent: $error")
        }
        return Unit
    }

    /**
     * Kind 22: resets the channels screen and restarts its two monitor jobs in the receiver scope,
     * then opens the requested start destination.
     */
    private suspend fun startFollowedChannelMonitoring(receiver: Any?): Any? {
        val viewModel = third as ChannelsViewModel
        val scope = receiver as TaskScope
        val useCase = viewModel.shouldDisplayNowPlayingInfoUseCase
        // The displayNowPlayingInfo preference is read with true as the default.
        viewModel.displayNowPlayingInfo = (useCase.settings as SettingsRepository)
            .preferences.store.getBoolean("displayNowPlayingInfo", true) as Boolean?
        viewModel.startDestination = fourth as ChannelsStart?
        viewModel.viewState.k(ChannelsLoading)
        viewModel.refresh()
        viewModel.logger.trace("Starting to monitor followed channels updates")
        // Each old job is cancelled before its replacement is launched, so calling this again
        // cancels the earlier monitor before starting a new one.
        viewModel.followedChannelsJob?.cancel(null)
        viewModel.followedChannelsJob = Coroutines.launch(scope, block = ChannelMonitorCoroutine(viewModel, null, 0))
        viewModel.channelUpdatesJob?.cancel(null)
        viewModel.channelUpdatesJob = Coroutines.launch(scope, block = ChannelMonitorCoroutine(viewModel, null, 1))
        // Routing uses the startDestination just stored. A null destination leaves the screen as
        // it is, and an unknown subtype throws NoWhenBranchMatchedException.
        when (val start = viewModel.startDestination) {
            is StartWithChannel -> ChannelsViewModel.openChannel(viewModel, start.channelKey)
            StartWithDefault -> ChannelsViewModel.openDefault(viewModel)
            null -> {}
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    /**
     * Kind 23: registers the table ids with the observer's counter and syncs tables if any became
     * observed. It then forwards invalidations to the receiver and unregisters the ids when
     * collection ends.
     */
    private suspend fun trackTableInvalidation(receiver: Any?): Any? {
        val tableIds = third as IntArray
        val observer = second as TableObserver
        val collector = receiver as FlowSink
        val counter = observer.tableCounter
        val lock = counter.lock as ReentrantLock
        // Count the new observer on each table; a table going from 0 to 1 needs a sync.
        lock.lock()
        var changed = false
        try {
            for (id in tableIds) {
                // This is a post-increment, so a count read as 0 is now 1. For example, with
                // counts 0 and 2 for ids 1 and 3, id 1 sets changed and needsSync, while id 3
                // simply goes to 3.
                if ((counter.counts as LongArray)[id]++ == 0L) {
                    changed = true
                    counter.needsSync = true
                }
            }
        } finally {
            lock.unlock()
        }
        // The sync step runs on the database's coroutine context only when some table was newly
        // observed.
        if (changed) {
            val context = DatabaseContexts.contextFor(observer.database, false) as CoroutineContext
            Coroutines.withContext(context, SyncTablesStep(17, observer, null))
        }
        return try {
            observer.invalidations.collectInto(
                TableChangeCollector(kotlin.jvm.internal.b0_2(), collector, fourth as Array<String>, tableIds)
            )
        } finally {
            // This finally runs on normal end, on error and on cancellation alike, so each
            // increment above is matched by one decrement.
            lock.lock()
            try {
                for (id in tableIds) {
                    // A count falling from 1 to 0 also flags needsSync, because that table now has
                    // no observers.
                    if ((counter.counts as LongArray)[id]-- == 1L) {
                        counter.needsSync = true
                    }
                }
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Kind 24: shows the vote in the UI first, then sends it, and restores the earlier vote if
     * sending fails.
     */
    private suspend fun toggleVote(): Any? {
        val request = fourth as VoteRequest
        val viewModel = third as NowPlayingViewModel
        // Returns without any change when voteState.d() gives null, when there is no current track
        // or when there is no session.
        val previousVote = viewModel.voteState.d() as VoteDirection? ?: return Unit
        val track = (viewModel.currentTrack.d() as NowPlayingTrack?)?.track ?: return Unit
        val session = viewModel.session() ?: return Unit
        val channelId = viewModel.channel.id
        val action = request.action
        val direction = request.direction
        // REMOVE shows NONE; any other action shows the requested direction before the request
        // completes.
        viewModel.voteState.k(if (action == VoteAction.REMOVE) VoteDirection.NONE else direction)
        val result = (
            if (direction == VoteDirection.UP) {
                viewModel.toggleVoteUseCase.toggleVote(session, VoteDirection.UP, track, channelId, null, null)
            } else {
                viewModel.toggleVoteUseCase.toggleVote(session, VoteDirection.DOWN, track, channelId, null, null)
            }
            ) as Outcome
        if (result is Failure) {
            val current = viewModel.currentTrack.d() as NowPlayingTrack?
            if (current?.track == track) {
                viewModel.voteState.k(previousVote)
            }
        }
        return Unit
    }

    /**
     * Kind 25: picks one of two calls on followUseCase() by the result of t(target), turns the
     * returned Outcome into an event and hands it to followEvents.
     */
    private suspend fun updateSubscriptionState(): Any? {
        val viewModel = fourth as NowPlayingViewModel
        val target = (third as FollowRequest).item.followTarget
        // A true result leads to the A call, which maps Success to Unfollowed and Failure to
        // UnfollowFailed. False or null leads to j, which maps to Followed or FollowFailed, and
        // any other Outcome throws NoWhenBranchMatchedException.
        val event: Any = if (viewModel.followUseCase().t(target) == true) {
            when (viewModel.followUseCase().A(target) as Outcome) {
                is Success -> Unfollowed(target.name)
                is Failure -> UnfollowFailed
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            when (viewModel.followUseCase().j(target) as Outcome) {
                is Success -> Followed(target.name)
                is Failure -> FollowFailed
                else -> throw NoWhenBranchMatchedException()
            }
        }
        viewModel.followEvents.k(event)
        viewModel.followEvents.k(null)
        return Unit
    }

    /**
     * Kind 26: starts a session that has its own child job and a value made by the factory. It
     * cancels whichever session it displaces, then runs the block on the value and returns its
     * result.
     */
    private suspend fun runExclusiveAndCollect(receiver: Any?): Any? {
        val reference = third as AtomicReference<MutexSession?>
        val scope = receiver as TaskScope
        val session = MutexSession(
            Coroutines.childJob(scope.context()),
            (second as (TaskScope) -> Any?).invoke(scope),
        )
        // getAndSet installs this session and returns the one it replaced in a single atomic step,
        // so two concurrent calls each see a different predecessor.
        val previous = reference.getAndSet(session)
        if (previous != null) {
            // The displaced session's job is cancelled and joined before this block starts.
            Coroutines.cancelAndJoin(previous.job)
        }
        try {
            return (fourth as suspend (Any?) -> Any?).invoke(session.value)
        } finally {
            // Clear the slot only while it still holds this session.
            while (!reference.compareAndSet(session, null) && reference.get() === session) {
            }
        }
    }

    /**
     * Kind 27: builds the feedback text and subject and finds every app that handles a mailto
     * link. It opens a chooser of SEND intents, one per app, and records the outcome in sendState.
     */
    private suspend fun sendFeedbackEmail(): Any? {
        val sender = fourth as FeedbackSender
        val viewModel = third as ContactViewModel
        val sendState = viewModel.sendState
        viewModel.pendingSender = null
        // When the model is not ready, the sender is kept in pendingSender and nothing is sent;
        // the field is cleared first, so only the latest sender waits.
        if (!viewModel.ready) {
            viewModel.pendingSender = sender
            return Unit
        }
        val extraInfoUseCase = viewModel.getExtraUserInfoUseCase
        val userContext = viewModel.userContext()
        val name = viewModel.name
        val email = viewModel.email
        val device = extraInfoUseCase.device
        val memberId = UserProfiles.profileOf(userContext)?.memberId
        val deviceName = device.manufacturer + " " + device.model
        val osVersion = device.osVersion
        // A missing name or email becomes an empty string and a missing member id becomes Unknown,
        // so the info block keeps the same layout either way.
        val userInfo = "\n\nName:" + (name ?: "") + ", Email:" + (email ?: "") + "\n\n" +
            deviceName + " running Android " + osVersion + ", Member Id: " + (memberId ?: "Unknown")
        val body = (viewModel.message ?: "") + userInfo
        val logStore = viewModel.getSupportLogUseCase.repository.source.store as SupportLogStore
        // The log file name is read on the log store's IO dispatcher; a null name means no
        // attachment is added below.
        val logFileName = Coroutines.withContext(logStore.ioDispatcher, ReadLogStep(16, logStore, null)) as String?

        val fragment = sender as ContactFormFragment
        val logger = fragment.logger
        val extraInfo = fragment.extraInfo
        val text = body + if (extraInfo != null) "\n\nExtra info: $extraInfo" else ""
        // The version string is built only when versionName is present; otherwise the subject
        // shows null in its place.
        val packageInfo = fragment.requireActivity().application.packageManager
            .getPackageInfo(fragment.requireActivity().application.packageName, 0)
        val versionName = packageInfo.versionName
        val version = if (versionName != null) {
            kotlin.text.q_2.o(versionName, "." + packageInfo.versionCode, "")
        } else {
            null
        }
        val subjectPrefix = fragment.contactViewModel().email
        val networkName = fragment.getString(R.string.network_name)
        val incomingSubject = fragment.incomingSubject
        val subject = "$subjectPrefix - Android $networkName $version - $incomingSubject"
        val intent = Intent(
            "android.intent.action.SENDTO",
            Uri.fromParts("mailto", fragment.getString(R.string.support_email), null),
        )
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        val file = if (logFileName != null) File(fragment.requireContext().filesDir, logFileName) else null
        // The SENDTO mailto query finds the email apps. Each one gets its own SEND intent pinned
        // to its component, carrying the recipient, subject, body and the log file if there is
        // one.
        val activities = fragment.requireActivity().packageManager.queryIntentActivities(intent, 0)
        val intents = ArrayList<Intent>()
        for (info in activities) {
            val sendIntent = Intent("android.intent.action.SEND")
            sendIntent.putExtra("android.intent.extra.EMAIL", arrayOf(fragment.getString(R.string.support_email)))
            sendIntent.putExtra("android.intent.extra.SUBJECT", subject)
            sendIntent.putExtra("android.intent.extra.TEXT", text)
            if (file != null) {
                sendIntent.putExtra("android.intent.extra.STREAM", FileProvider.d(fragment.requireContext(), file))
                sendIntent.addFlags(1)
            }
            val activityInfo = info.activityInfo
            sendIntent.setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
            intents.add(sendIntent)
        }
        val result = try {
            val title = fragment.getString(R.string.send_feedback)
            // The last intent becomes the chooser's main target and the rest are passed as initial
            // intents; with three apps, the third leads and the first two are offered beside it.
            val chooser = Intent.createChooser(intents[intents.size - 1], title)
            // With no matching apps the list is empty, so the index is -1 and the exception it
            // throws lands in the generic catch, giving Failed.
            intents.removeAt(intents.size - 1)
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toTypedArray())
            fragment.sendEmailLauncher.launch(chooser)
            EmailResult.Sent
        } catch (e: ActivityNotFoundException) {
            logger.error("Couldn't launch email activity", e)
            EmailResult.Failed
        } catch (e: Exception) {
            logger.error("Unexpected error while opening chooser", e)
            EmailResult.Failed
        }
        when (result.ordinal) {
            0 -> sendState.k(result)
            2 -> sendState.k(result)
        }
        return Unit
    }

    /**
     * Kind 28: without playOnOpen the playlist is only opened. With it, the playlist is played and
     * its detail shown, and a Failure is logged as an error with the playlist name.
     */
    private suspend fun playPlaylistAndNavigate(): Any? {
        val item = third as PlaylistItem
        val viewModel = fourth as PlaylistsViewModel
        val playOnOpen = item.playOnOpen
        val playlist = item.playlist
        if (!playOnOpen) {
            (viewModel.navigation as PlaylistNavigation).openPlaylist(playlist)
            return Unit
        }
        val mixin = viewModel.playAndGoToDetailMixin
        val navigation = viewModel.navigation
        val result = mixin.playAndGoToDetail(playlist, navigation) as Outcome
        if (result is Failure) {
            viewModel.logger.error("Failed to play playlist " + item.playlist.name, result.error)
        }
        return Unit
    }

    /**
     * Default kind: animates toward the value in first unless the target already equals it. The
     * spec and the finish callback are read from their holders at call time.
     */
    private suspend fun animateToTarget(): Any? {
        val animated = second as AnimatedValue
        if (first == (animated.target as StateValue).getValue()) {
            return Unit
        }
        val spec = (third as MutableStateHolder).getValue() as AnimationSpecification
        // The callback, when present, receives the animated value after animateTo returns.
        animated.animateTo(first, spec)
        val onFinished = (fourth as MutableStateHolder).getValue() as Function1<Any?, Any?>?
        onFinished?.invoke(animated.value())
        return Unit
    }
}
