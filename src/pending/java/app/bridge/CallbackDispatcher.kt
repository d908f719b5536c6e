/*
 * Adapts one object to many unrelated callback interfaces, so a caller can hand over two captured
 * values as a listener, task, factory or continuation. Every override casts target and extra (and
 * usually its argument) to the types that interface's caller supplies, and fails with a
 * ClassCastException if the object was built for a different interface. Where several callers
 * share an interface, kind picks the branch: attachCompleter, create, execute and onComplete
 * switch on it. No state is shared between methods beyond the three constructor values, which are
 * read and never reassigned.
 */
package app.bridge

import analytics.AnalyticsListenerApi
import analytics.AnalyticsState
import analytics.EventMoment
import analytics.StatsListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.util.Pair
import animation.AnimationDriver
import animation.FrameClock
import callbacks.SuccessListener
import collections.LiteMap
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.FirebaseCommonRegistrar
import components.ComponentSpec
import components.InstanceFactory
import coroutines.Coroutines
import coroutines.JobHandle
import coroutines.JobKeys
import coroutines.StartMode
import db.ForegroundTask
import events.AppIdTask
import executors.CancelFlagRunnable
import executors.ImmediateExecutor
import extract.VersionExtractor
import files.FileReadyListener
import filework.FileReceiver
import filework.FileSource
import futures.CompleterAttacher
import futures.FutureCompleter
import holders.ContextHolder
import holders.Holder
import holders.TaggedValue
import hooks.Registration
import hooks.Registry
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import jobs.TaggedRunnable
import kotlin.coroutines.CoroutineContext
import launchers.LauncherHolder
import listeners.IterationEndEvent
import listeners.ListenerCall
import listeners.ValueConsumer
import login.LoginController
import logs.AppLogger
import main.CompleterRunnable
import main.MainActivity
import media.EventFlags
import media.PlayerApi
import mediacodec.CodecInfo
import mediacodec.CodecScorer
import mediacodec.CodecUtil
import mediasource.LoadData
import mediasource.SourceListener
import metrics.DropReason
import priority.EventPriority
import processing.DeviceProcessor
import referrer.ReferrerHandler
import result.ResultCallback
import result.ResultLauncher
import reviewflow.ReviewCompletion
import safety.CrashShield
import sdk.ActivityCallbacks
import sdk.Sdk
import sdk.UserSettings
import sources.SourceDispatcher
import store.DbFunction
import store.EventStoreApi
import store.HealthMetricsStore
import store.LocalEventStore
import store.MetadataEntry
import store.StoredEvent
import support.ActivityCallbacksImpl
import support.AppSettings
import support.RequestCodes
import support.SdkLogger
import sync.GuardedSection
import ticks.TickCallback
import transport.TransportTarget
import version.VersionEntry
import work.CompleterBlock

/**
 * Shared callback object; [kind] selects the behaviour where one interface is used by several callers,
 * [target] and [extra] hold the captured values.
 */
class CallbackDispatcher(val kind: Int, val target: Any?, val extra: Any?) : GuardedSection,
    OnCompleteListener<Any?>, Continuation<Any?, Any?>, DbFunction, ValueConsumer, IterationEndEvent,
    SuccessListener, CodecScorer, InstanceFactory, TickCallback, ResultCallback, ListenerCall,
    CompleterAttacher, FileReadyListener, Registration {

    /**
     * Fixes kind 19, which attachCompleter has no case for, so it falls to the else branch that
     * runs the Function0 on the executor.
     */
    constructor(executor: Executor, function: Function0<*>) : this(19, executor, function)

    /**
     * Fixes kind 17, the attachCompleter branch that launches the Function2 as a coroutine in the
     * given context.
     */
    constructor(context: CoroutineContext, function: Function2<*, *, *>) : this(17, context, function)

    /**
     * Forwards a login activity result, which arrives as a Pair of result code and Intent, to the
     * controller's callbacks under the login request code, then unregisters the launcher and
     * clears it from the holder.
     */
    override fun onResult(value: Any?) {
        val controller = target as LoginController
        val holder = extra as LauncherHolder
        val pair = value as Pair<*, *>
        val callbacks = controller.callbacks as ActivityCallbacks
        val requestCode = RequestCodes.Login.code()
        // pair.first must be a Number, so a null or non-numeric first element throws here before
        // any callback runs.
        val resultCode = (pair.first as Number).toInt()
        val data = pair.second as Intent?
        (callbacks as ActivityCallbacksImpl).onActivityResult(requestCode, resultCode, data)
        val launcher = holder.launcher as ResultLauncher?
        launcher?.unregister()
        // Cleared after unregistering, so a later call finds null and the safe call above skips
        // it.
        holder.launcher = null
    }

    /**
     * Notifies one source listener of a load, tagging it with the dispatcher's window index and
     * period id as they are when the listener is called.
     */
    override fun accept(listener: Any?) {
        val dispatcher = target as SourceDispatcher
        val loadData = extra as LoadData
        (listener as SourceListener).onLoadData(dispatcher.windowIndex, dispatcher.periodId, loadData)
    }

    /**
     * Builds one upload batch: up to batchSize events of the requested priority, topped up from
     * the other priorities in EventPriority order, then rebuilt with the metadata rows fetched for
     * all of them in one IN query.
     */
    override fun apply(input: Any?): Any? {
        val store = target as LocalEventStore
        val context = extra as TransportTarget
        val database = input as SQLiteDatabase
        val config = store.config
        // The returned list must be mutable, because batches of other priorities are appended to
        // it and entries are replaced below.
        val list = store.loadEvents(database, context, config.batchSize)
        // Fill the batch with events of the other priorities.
        for (priority in EventPriority.values()) {
            if (priority != context.priority) {
                // With batchSize 100 and 70 events already loaded, remaining is 30, so the next
                // priority adds at most 30; once the list holds 100 the loop stops.
                val remaining = config.batchSize - list.size
                if (remaining <= 0) {
                    break
                }
                list.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
            }
        }
        val map = HashMap<Long, MutableSet<MetadataEntry>>()
        // Ids are numbers and are concatenated directly, so ids 4 and 9 give event_id IN (4,9);
        // with no events loaded the clause is event_id IN ().
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as StoredEvent).id)
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        val cursor: Cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), builder.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // The set for an id is created the first time one of its rows is seen.
                var set = map[id]
                if (set == null) {
                    set = HashSet()
                    map[id] = set
                }
                set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closed in finally, so an exception while reading rows still releases the cursor.
            cursor.close()
        }
        // Rebuild each loaded event with its stored metadata.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as StoredEvent
            val id = event.id
            // Events with no metadata rows stay in the list as loaded.
            if (!map.containsKey(id)) {
                continue
            }
            val eventBuilder = event.event.toBuilder()
            for (entry in map[id]!!) {
                eventBuilder.addMetadata(entry.name, entry.value)
            }
            val eventContext = event.context
            val built = eventBuilder.build()
            // Replaced through the list iterator, so batch order is kept and the id and context
            // carry over to the rebuilt event.
            iterator.set(StoredEvent(id, eventContext, built))
        }
        return list
    }

    /**
     * Ties the completer to work started here: each branch adds a listener to the completer's
     * future, then starts the work with the completer, and returns the value produced by that
     * branch.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            17 -> {
                val context = target as CoroutineContext
                val start = StartMode.DEFAULT
                val block = extra as Function2<*, *, *>
                // The job comes from the context and may be null if the context carries none; it
                // is captured in the listener added to the completer's future.
                val job = context.get(JobKeys.key) as JobHandle?
                val cancelJob = TaggedRunnable(job, 21)
                val future = completer.future
                future?.addListener(cancelJob, ImmediateExecutor.INSTANCE)
                // The block is wrapped with the completer and launched in a scope built from the
                // same context with default start; the launch result is returned.
                return Coroutines.launch(
                    Coroutines.scopeOf(context), null, start, CompleterBlock(block, completer, null), 1
                )
            }
            18 -> {
                val executor = target as Executor
                val task = extra as ForegroundTask
                // One flag is shared by the future's listener and the runnable that runs the task,
                // so both see the same value.
                val cancelled = AtomicBoolean(false)
                val onCancel = CancelFlagRunnable(cancelled, 0)
                val future = completer.future
                future?.addListener(onCancel, ImmediateExecutor.INSTANCE)
                executor.execute(CompleterRunnable(cancelled, completer, task, 20))
                // Returns a fixed label, not the task's result.
                return "setForegroundAsync"
            }
            else -> {
                // Kind 19 and any other kind land here: the same flag pattern as above, but
                // running the Function0 and returning Unit.
                val executor = target as Executor
                val block = extra as Function0<*>
                val cancelled = AtomicBoolean(false)
                val onCancel = CancelFlagRunnable(cancelled, 1)
                val future = completer.future
                future?.addListener(onCancel, ImmediateExecutor.INSTANCE)
                executor.execute(CompleterRunnable(cancelled, completer, block))
                return Unit
            }
        }
    }

    /**
     * Stores the source and file on the receiver before running its onReady callback, so the
     * callback can read both; with no callback set, the values are stored and nothing runs.
     */
    override fun onFileReady(file: File) {
        val receiver = target as FileReceiver
        val source = extra as FileSource
        receiver.source = source
        receiver.file = file
        val onReady: Runnable = receiver.onReady ?: return
        onReady.run()
    }

    /**
     * Kind 9 produces a VersionEntry whose value comes from the application context according to
     * the extractor's kind. Any other kind creates the component through its factory inside a
     * trace section named after it.
     */
    override fun create(container: androidx.lifecycle.b_2): Any? {
        when (kind) {
            9 -> {
                val name = target as String
                val extractor = extra as VersionExtractor
                val context = container.get(Context::class.java) as Context
                // A missing ApplicationInfo yields an empty string, not null, for both SDK
                // branches.
                val version: String = when (extractor.kind) {
                    20 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) {
                            applicationInfo.targetSdkVersion.toString()
                        } else {
                            ""
                        }
                    }
                    21 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        if (applicationInfo != null) {
                            applicationInfo.minSdkVersion.toString()
                        } else {
                            ""
                        }
                    }
                    22 -> {
                        // The checks run in order, so a device reporting both television and watch
                        // features gives tv. The embedded feature is checked only from API 26, and
                        // no match gives an empty string.
                        val sdkInt = Build.VERSION.SDK_INT
                        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 && context.packageManager
                                .hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        // A null installer name, when none is recorded, gives an empty string;
                        // otherwise the name goes through FirebaseCommonRegistrar.a.
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return VersionEntry(name, version)
            }
            else -> {
                val name = target as String
                val component = extra as ComponentSpec
                try {
                    // endSection sits in finally, so the trace section is closed even when the
                    // factory throws.
                    Trace.beginSection(name)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Advances the animation by one frame while the driver is not done and returns done, so the
     * caller can stop ticking. Once done, a tick changes nothing and returns true.
     */
    override fun onTick(): Boolean {
        val driver = target as AnimationDriver
        val clock = extra as FrameClock
        if (!driver.done) {
            driver.prepare()
            // The new time is stored on the clock; the offset is added only to the value passed to
            // step, never stored.
            val time = FrameClock.advance(driver.origin, clock.time)
            clock.time = time
            // step returning false marks the driver done.
            driver.done = !driver.step(driver.target, time + clock.offset)
        }
        return driver.done
    }

    /**
     * Returns 1 only when the codec's MIME type equals the format's o or its alternative MIME
     * type, and the codec supports both the format (with false as the third argument) and seamless
     * adaptation to it; anything else returns 0.
     */
    override fun score(value: Any?): Int {
        val context = target as Context
        val format = extra as androidx.media3.common.b_2
        val info = value as CodecInfo
        val mimeType = info.mimeType
        if (mimeType != format.o && mimeType != CodecUtil.alternativeMimeType(format)) {
            return 0
        }
        if (info.isFormatSupported(context, format, false) && info.isSeamlessAdaptationSupported(format)) {
            return 1
        }
        return 0
    }

    /**
     * Wraps the flags and the state's event times in a Holder and hands them, with the player, to
     * the listener.
     */
    override fun onIterationFinished(value: Any?, flags: EventFlags) {
        val state = target as AnalyticsState
        val player = extra as PlayerApi
        val listener = value as AnalyticsListenerApi
        val events = Holder(flags, state.eventTimes)
        (listener as StatsListener).onEvents(player, events)
    }

    /**
     * Kind 0 deletes the given event ids from the events table. Any other kind records a dropped
     * count per name from the map, and both return null.
     */
    override fun execute(): Any? {
        when (kind) {
            0 -> {
                val uploader = target as EventUploader
                val ids = extra as Iterable<*>
                val store = (uploader.eventStore as EventStoreApi) as LocalEventStore
                // An empty id collection skips the statement, so no DELETE with an empty id list
                // is compiled.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + LocalEventStore.idList(ids)
                    store.database().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = target as EventUploader
                // Each entry's Int value becomes the dropped count for its string key; an empty
                // map records nothing.
                for (entry in (extra as HashMap<*, *>).entries) {
                    val metrics = uploader.healthMetricsStore as HealthMetricsStore
                    val count = (entry.value as Int).toLong()
                    val name = entry.key as String
                    (metrics as LocalEventStore).recordDropped(count, DropReason.INVALID_PAYLOD, name)
                }
                return null
            }
        }
    }

    /**
     * Registers the first and then the second; if the first throws, the second is never
     * registered.
     */
    override fun register(registry: Registry) {
        val first = target as Registration
        val second = extra as Registration
        first.register(registry)
        second.register(registry)
    }

    /**
     * Submits the app-id task at most once per process, and only when settings exist with
     * featureEnabled and the user settings flag is on. Each guarded step is skipped if CrashShield
     * reports it disabled, and a throw inside it goes to CrashShield.handle instead of out of this
     * method.
     */
    fun startProcessingIfEnabled() {
        val settings = target as AppSettings?
        val appId = extra as String?
        if (!CrashShield.isDisabled(DeviceProcessor::class.java)) {
            try {
                var enabled = false
                // Null settings count as the feature being off.
                val featureOn = settings != null && settings.featureEnabled
                if (!CrashShield.isDisabled(UserSettings::class.java)) {
                    try {
                        UserSettings.instance.load()
                        // If loading throws, enabled stays false and processing is not started.
                        enabled = UserSettings.processingFlag.value()
                    } catch (e: Throwable) {
                        CrashShield.handle(e, UserSettings::class.java)
                    }
                }
                if (featureOn && enabled) {
                    val processor = DeviceProcessor.instance
                    if (!CrashShield.isDisabled(processor)) {
                        try {
                            // Start only once per process.
                            if (!DeviceProcessor.started) {
                                // The flag is set before the task is submitted, so a second call
                                // sees true and skips submitting, even before the first task has
                                // run.
                                DeviceProcessor.started = true
                                Sdk.executor().execute(AppIdTask(appId, 1))
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, processor)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShield.handle(e, DeviceProcessor::class.java)
            }
        }
    }

    /**
     * Stores the load's format with the session id of the moment's period as the listener's
     * pending audio, video or text entry, chosen by track type. Without a period id nothing is
     * stored.
     */
    override fun invoke(listener: Any?) {
        val moment = target as EventMoment
        val loadData = extra as LoadData
        val stats = (listener as AnalyticsListenerApi) as StatsListener
        val periodId = moment.periodId
        if (periodId != null) {
            val format = loadData.format
            val tracker = stats.sessionTracker
            val timeline = moment.timeline
            val sessionId = tracker.sessionIdFor(timeline, periodId)
            val pending = TaggedValue(4, format, sessionId)
            val trackType = loadData.trackType
            // Tracing the branches: types 0 and 2 set pendingVideo, 1 sets pendingAudio, 3 sets
            // pendingText, and any other type returns without storing.
            if (trackType != 0) {
                if (trackType == 1) {
                    stats.pendingAudio = pending
                    return
                }
                if (trackType != 2) {
                    if (trackType != 3) {
                        return
                    }
                    stats.pendingText = pending
                    return
                }
            }
            stats.pendingVideo = pending
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 2 passes the Intent to the target's a, whatever the task's outcome.
            2 -> {
                (target as com.google.firebase.messaging.g).a(extra as Intent)
                return
            }
            else -> {
                // Any other kind: on success the review flow is launched for the activity with the
                // returned ReviewInfo; on failure a message is logged and the app's store page is
                // opened with a VIEW intent.
                val reviewManager = target as com.google.android.play.core.review.b_2
                val holder = extra as Holder
                if (task.isSuccessful) {
                    val result = task.result as ReviewInfo
                    reviewManager.a(holder.first as MainActivity, result)
                        .addOnCompleteListener(ReviewCompletion(holder))
                } else {
                    (holder.second as AppLogger)
                        .log("Failed to request review flow. Navigating to app page on the play store instead")
                    val activity: Activity = holder.first as MainActivity
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("market://details?id=com.example.player")
                    activity.startActivity(intent)
                }
                return
            }
        }
    }

    /**
     * Copies the click and install-begin timestamps into the install state, pushes the referrer
     * URL and marks it sent. A NullPointerException inside the try instead ends the client
     * connection and marks it not sent.
     */
    override fun onSuccess(value: Any?) {
        val holder = target as ContextHolder
        val client = extra as InstallReferrerClient
        val details = value as ReferrerDetails
        val handler = holder.handler as ReferrerHandler
        val state = handler.installState
        val config: CleverTapInstanceConfig = handler.config
        try {
            val installReferrer = details.installReferrer
            state.referrerClickTime = details.referrerClickTimestampSeconds
            state.installBeginTime = details.installBeginTimestampSeconds
            handler.analytics.pushInstallReferrer(installReferrer)
            // Set only after the push returns, so a throw before this line leaves the flag unset.
            state.referrerSent = true
            config.c()
            SdkLogger.log(config.a, "Install Referrer data set [Referrer URL-$installReferrer]")
            return
        } catch (e: NullPointerException) {
            config.c()
            SdkLogger.log(
                config.a,
                "Install referrer client null pointer exception caused by Google Play Install Referrer library - "
                        + e.message
            )
            // Only NullPointerException is caught here; any other exception propagates without
            // ending the connection.
            client.endConnection()
            state.referrerSent = false
            return
        }
    }

    /**
     * Removes the key from the target's b map while holding the target's lock, then returns the
     * incoming task unchanged, so whatever follows this continuation sees the original result.
     */
    override fun then(task: Task<Any?>): Any? {
        val deduplicator = target as com.google.firebase.messaging.i_2
        val key = extra as String
        synchronized(deduplicator) {
            (deduplicator.b as LiteMap<Any?, Any?>).remove(key)
            return task
        }
    }
}
