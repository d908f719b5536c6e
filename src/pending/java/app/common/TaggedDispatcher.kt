/*
 * Bundles many unrelated roles behind two untyped slots, primary and secondary, whose meaning is
 * fixed by kind. Each constructor picks a kind and fills the slots for one role. Each method then
 * casts the slots back to the types that role expects. Calling a method on an instance built for
 * another role fails at those casts. The in-app and resource-bucket methods lock on the instance.
 * Saved state must be restored before it is saved, and adjustOffset swaps both slots on every
 * accepted call.
 */
package app.common

import analytics.EventReceiver
import android.app.Application
import android.database.Cursor
import android.graphics.Matrix
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import androidx.work.impl.WorkDatabase_Impl
import animation.AnimationFactory
import animation.AnimationValue
import animation.AnimationVector
import appcore.AppInstance
import billing.BillingConnection
import app.player.queue.GoogleTransactionProcessor
import blocks.TaggedBlock
import bundles.BundleReader
import bundling.BundleFactory
import app.search.CacheFiles
import callbacks.TaggedListener
import cipher.Decryptor
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.cloudmessaging.zzd
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.internal.firebase_auth_api.zzx
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbw
import concurrency.CancellableJob
import concurrency.ChatSession
import concurrency.CoroutineLauncher
import concurrency.CoroutineScope
import concurrency.PendingContinuation
import core.Logger
import core.TaggedCallable
import dbutil.QueryRunner
import dimens.ScrollThresholds
import errors.OutcomeErrors
import events.DefaultEventReceiver
import executors.ExecutorFactory
import executors.TaskExecutor
import androidx.lifecycle.viewmodel.CreationExtras
import flags.FlagRepository
import gesture.InputContinuation
import gesture.UserInputSource
import graphics.AndroidMatrixConverter
import graphics.MatrixOps
import http.CallbackCall
import http.RemoteCall
import http.ResponseCallback
import http.ServerResponse
import imageconfig.ImageLoaderConfig
import images.ImageLoadTask
import inject.DependencySource
import inject.Provider
import json.JsonMapper
import layout.MatrixMath
import layout.ViewMatrixCalculator
import app.navigation3.WebLinks
import loader.LoaderInfo
import loader.LoaderViewModel
import maputil.MapUtils
import analytics.AppsFlyerLogger
import app.channel.state.ImageSourceOwner
import nav.NavigationRef
import navigation.DetailNavigator
import nodes.NodeConverter
import nodes.NodeSource
import org.json.JSONArray
import org.json.JSONException
import app.resolve.Failure
import outcome.Outcome
import app.resolve.Success
import playback.PlaybackControl
import playback.PlaybackManager
import playbilling.BillingOutcome
import playbilling.PlayBillingClient
import priority.InputPriority
import referrer.InstallReferrerHandler
import registry.RegistryController
import resources.ResourceEntry
import resumption.ContinuationResults
import room.QueryStatement
import room.RoomDb
import saveable.SaveScope
import saveable.StateSaver
import savedstate.SavedStateRestarter
import scroll.InputLoop
import scroll.InputScope
import scroll.LoopBinding
import scroll.UserInputBlock
import snapshot.SnapshotControl
import stacktrace.FallbackTrimmer
import stacktrace.StackTraceTrimmer
import state.MutableLiveDataImpl
import statestore.StateProvider
import stores.StoreRegistry
import app.ui.controller.HostActivity
import support.TaggedRunnable
import suspension.SuspendMarker
import app.common2.TextLayout
import units.PixelDensity
import app.channels.DelegatingHandler
import app.channels.TransportGateway
import java.io.PrintWriter
import java.util.Objects
import java.util.concurrent.Executor

// One class serving several unrelated roles; kind tells which role an instance plays
// and how primary and secondary are to be read.
class TaggedDispatcher : UserInputSource, ResponseCallback, InstallReferrerStateListener, StackTraceTrimmer, Provider,
    StateSaver, ViewMatrixCalculator, Continuation<Any?, Any?>, WebLinks {

    /**
     * Set once per constructor; only toString branches on it, while every other method trusts that
     * the instance was built by the constructor whose slots it casts.
     */
    @JvmField
    val kind: Int

    /**
     * First role slot, reassigned later by adjustOffset and resolveValue; null for the bare (kind,
     * flag) constructor.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role slot; adjustOffset replaces the animation held here on each accepted call.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Takes the secondary value before the primary one, the reverse of the four-argument
     * constructor below, so argument order matters at call sites.
     */
    constructor(kind: Int, secondaryValue: Any?, primaryValue: Any?) {
        this.kind = kind
        secondary = secondaryValue
        primary = primaryValue
    }

    /**
     * The flag only tells this overload apart from the three-argument one and is never read.
     */
    constructor(kind: Int, primaryValue: Any?, secondaryValue: Any?, flag: Boolean) {
        this.kind = kind
        primary = primaryValue
        secondary = secondaryValue
    }

    /**
     * Leaves both slots null; getInstance builds its shared kind 12 instance this way.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 18: the executor from resourceDownloader goes to secondary, where loadImagesAsync reads
     * it back for every image.
     */
    constructor(inAppImageProvider: CacheFiles) {
        this.kind = 18
        val executor: TaskExecutor = ExecutorFactory.resourceDownloader()
        ImageLoaderConfig()
        primary = inAppImageProvider
        secondary = executor
    }

    /**
     * Kind 2: exactly one slot ends up non-null, a Messenger for the plain descriptor or a zzd for
     * the compat one; any other descriptor is logged and the constructor throws RemoteException,
     * so no instance exists.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 2
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            primary = Messenger(binder)
            secondary = null
        } else {
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor.toString())
                throw RemoteException()
            }
            secondary = zzd(binder)
            primary = null
        }
    }

    /**
     * Kind 25: keeps the host activity in primary and the navigation reference in secondary.
     */
    constructor(context: HostActivity, navigationRef: NavigationRef) {
        this.kind = 25
        primary = context
        secondary = navigationRef
    }

    /**
     * Kind 15: keeps the analytics logger in primary and the transaction processor in secondary.
     */
    constructor(marketingAnalytics: AppsFlyerLogger, googleTransactionProcessor: GoogleTransactionProcessor) {
        this.kind = 15
        primary = marketingAnalytics
        secondary = googleTransactionProcessor
    }

    /**
     * Kind 10: checkGoToDetail and checkGoToDetailFlow read the gateway from primary and the
     * handler's feature flags from secondary.
     */
    constructor(transportUseCase: TransportGateway, shouldGoToDetailOnTuneInUseCase: DelegatingHandler) {
        this.kind = 10
        primary = transportUseCase
        secondary = shouldGoToDetailOnTuneInUseCase
    }

    /**
     * Kind 20: secondary becomes a preference key, so an accountId of "42" gives "inApp:42".
     */
    constructor(ctPreference: CtPreference, accountId: String) {
        this.kind = 20
        primary = ctPreference
        secondary = if (accountId != null) "inApp:".plus(accountId) else "inApp"
    }

    /**
     * Kind 4: performRestore and saveState cast primary back to the restarter; the
     * RegistryController in secondary wraps the same owner.
     */
    constructor(savedStateOwner: SavedStateRestarter?) {
        this.kind = 4
        primary = savedStateOwner
        secondary = RegistryController(savedStateOwner)
    }

    /**
     * Kind 14: appendInApps logs through the config in primary and reads and writes the in-app
     * store through the registry in secondary.
     */
    constructor(config: CleverTapInstanceConfig, storeRegistry: StoreRegistry) {
        this.kind = 14
        primary = config
        secondary = storeRegistry
    }

    /**
     * Kind 0: getDependentWorkIds runs its query against the database in primary.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        primary = database
        secondary = DatabaseAdapter(database, 0)
    }

    /**
     * Kind 13: trimStackTrace walks the array in primary and falls back to the trimmer in
     * secondary.
     */
    constructor(dispatchers: Array<StackTraceTrimmer>?) {
        this.kind = 13
        primary = dispatchers
        secondary = FallbackTrimmer(0)
    }

    /**
     * Kind 11: the model is fetched under the default-key prefix plus its qualified class name, so
     * every instance built on the same store shares one LoaderViewModel; dump and toString depend
     * on that model and the owner.
     */
    constructor(owner: androidx.lifecycle.LifecycleOwner?, store: androidx.lifecycle.ViewModelStore) {
        this.kind = 11
        primary = owner
        val factory = LoaderViewModel.factory
        val defaultExtras = CreationExtras.Empty
        val provider = androidx.lifecycle.ViewModelProvider(store, factory, defaultExtras)
        val modelClass = LoaderViewModel::class
        val qualifiedName = modelClass.qualifiedName
        if (qualifiedName == null) {
            // A null qualified name means a local or anonymous class, which cannot be keyed, so
            // construction fails here.
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        secondary = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(qualifiedName), modelClass.java) as LoaderViewModel
    }

    /**
     * The slot contents depend on kind: 9 gets an animation, 23 gets bucket storage, and every
     * other kind gets two empty LinkedHashMaps.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                val converter = AnimationFactory.floatConverter
                val initial: Float = 0.0f
                // Kind 9 starts a float animation at 0 with both times at Long.MIN_VALUE, and its
                // initial vector comes from the converter; primary stays null until adjustOffset
                // launches a job.
                secondary = AnimationValue(
                    converter,
                    initial,
                    (converter.toVector as Function1<Any?, Any?>).invoke(initial) as AnimationVector,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false
                )
            }

            23 -> {
                // Kind 23: primary keeps bucket names in first-seen order and secondary maps each
                // bucket to its entries, for getOrAddEntries and getResourceClasses.
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }

            else -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Kind 1: awaitUserInput runs its loop on the registry in secondary; primary holds a binding
     * built on the same registry.
     */
    constructor(registry: InputLoop?) {
        this.kind = 1
        secondary = registry
        primary = LoopBinding(registry, 0)
    }

    /**
     * Kind 21: stores the converted node in primary and the caller's location array in secondary.
     */
    constructor(source: NodeSource?, location: IntArray?) {
        this.kind = 21
        primary = NodeConverter.convert(source)
        secondary = location
    }

    /**
     * Kind 22: the caller's array is the scratch matrix reused by mapViewMatrixRecursive, and
     * secondary is a two-int buffer reused for window locations, so concurrent mapping on one
     * instance would share both.
     */
    constructor(matrix: FloatArray?) {
        this.kind = 22
        primary = matrix
        secondary = IntArray(2)
    }

    /**
     * Offsets up to the threshold converted to pixels are ignored; with a threshold of 8 px, an
     * offset of 8 returns at once and 9 goes on.
     */
    fun adjustOffset(offset: Float, textLayout: PixelDensity, coroutineScope: CoroutineScope?) {
        if (offset <= textLayout.toPixels(ScrollThresholds.threshold)) {
            return
        }
        // The read of the animated value runs with a snapshot made current; the finally block
        // restores the previous one even if a cast or launch throws.
        val previous = SnapshotControl.current()
        val observer = previous?.readObserver()
        val current = SnapshotControl.makeCurrent(previous)
        try {
            val currentValue =
                (((secondary as AnimationValue).valueState as MutableLiveDataImpl).value as Number).toFloat()
            // The earlier job is cancelled before primary is replaced, so only the newest launched
            // block stays referenced.
            val job: CancellableJob? = primary as ChatSession?
            job?.cancel(null)
            val animation = secondary as AnimationValue
            // A running animation is copied with currentValue - offset, so a value of 5 and an
            // offset of 20 pass -15; otherwise a new animation starts from -offset.
            secondary = if (animation.isRunning) {
                AnimationFactory.copyWith(animation, currentValue - offset, 0.0f, 30)
            } else {
                AnimationValue(AnimationFactory.floatConverter, -offset, null, 60)
            }
            // The launched TaggedBlock receives this instance, so it will see the animation just
            // stored in secondary.
            primary = CoroutineLauncher.launch(coroutineScope, null, null, TaggedBlock(20, this, null), 3)
        } finally {
            SnapshotControl.restoreCurrent(previous, current, observer)
        }
    }

    /**
     * Switches threads: the response goes to the call's callback executor wrapped in a
     * TaggedRunnable tagged 10, and dispatchError does the same with tag 11.
     */
    override fun dispatchResult(meta: RemoteCall?, result: ServerResponse?) {
        val executor = (secondary as CallbackCall).callbackExecutor as Executor
        val callback = primary as ResponseCallback
        executor.execute(TaggedRunnable(this, callback, result, 10))
    }

    override fun invoke(value: Any?): Any? {
        // Delegates straight to the one-argument function held in secondary.
        return (secondary as Function1<Any?, Any?>).invoke(value)
    }

    override fun combine(scope: SaveScope?, value: Any?): Any? {
        // Delegates to the two-argument function held in primary.
        return (primary as Function2<Any?, Any?, Any?>).invoke(scope, value)
    }

    override fun awaitUserInput(lastValueHolder: InputScope?, action: InputContinuation?): Any? {
        // Runs the loop at UserInput priority. A suspend marker is passed back unchanged so the
        // caller suspends; any other result collapses to Unit.
        val result = (secondary as InputLoop).runLoop(
            InputPriority.UserInput,
            UserInputBlock(this, lastValueHolder, null),
            action
        )
        if (result === SuspendMarker.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }

    // Traces over 1024 frames go through the configured trimmers first, then the fallback.
    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val trimmers = primary as Array<StackTraceTrimmer>
        // With 3000 frames, if the first trimmer returns 900, the loop stops before the second
        // trimmer and the 900 frames are returned without the fallback.
        var trimmedElements = stackTrace
        for (i in trimmers.indices) {
            val trimmer = trimmers[i]
            if (trimmedElements.size <= 1024) {
                break
            }
            trimmedElements = trimmer.trimStackTrace(stackTrace)
        }
        if (trimmedElements.size > 1024) {
            return (secondary as FallbackTrimmer).trimStackTrace(trimmedElements)
        }
        return trimmedElements
    }

    override fun mapViewMatrix(view: View, matrix4x4: FloatArray) {
        // The matrix is reset to start clean, then the recursion composes ancestor transforms
        // before the view's own.
        MatrixOps.reset(matrix4x4)
        mapViewMatrixRecursive(view, matrix4x4)
    }

    override fun get(): Any {
        // The mapper is fetched from secondary on every call, so each call builds a fresh
        // OfflineModeConfigDto adapter.
        val mapper = (secondary as DependencySource).get() as JsonMapper
        return mapper.adapter(OfflineModeConfigDto::class.java)
    }

    override fun dispatchError(meta: RemoteCall?, throwable: Throwable?) {
        val executor = (secondary as CallbackCall).callbackExecutor as Executor
        val callback = primary as ResponseCallback
        executor.execute(TaggedRunnable(this, callback, throwable, 11))
    }

    /**
     * If primary is null or empty, it takes secondary's value for good: with primary "" and
     * secondary "x", this call and every later one return "x".
     */
    fun resolveValue(): String? {
        if (TextUtils.isEmpty(primary as String?) && TextUtils.isEmpty(primary as String?)) {
            primary = secondary as String?
        }
        return primary as String?
    }

    /**
     * Prints nothing when there are no loaders. For each loader it prints the key, the info, and
     * its state fields, and the started, abandoned, task and callback lines only appear when set.
     * mId, mArgs and the waiting fields are printed as fixed values.
     */
    fun dump(prefix: String?, writer: PrintWriter) {
        val viewModel = secondary as LoaderViewModel
        if (viewModel.loaders.size() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            // Nesting widths: the loader header uses prefix, innerPrefix adds four spaces, and the
            // loader and callback lines add two more.
            val innerPrefix = "$prefix    "
            var i = 0
            while (i < viewModel.loaders.size()) {
                val info = viewModel.loaders.valueAt(i) as LoaderInfo
                writer.print(prefix)
                writer.print("  #")
                writer.print(viewModel.loaders.keyAt(i))
                writer.print(": ")
                writer.println(info.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mArgs=")
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(info.loader)
                val loader = info.loader
                val loaderPrefix = "$innerPrefix  "
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (info.callbacks != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(info.callbacks)
                    val callbacks = info.callbacks
                    val callbacksPrefix = "$innerPrefix  "
                    writer.print(callbacksPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(callbacks.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                // The data is shown as its class's simple name plus the identity hash of that
                // class, not of the object, so a String value prints like String{hex}.
                val data: Any? = info.currentValue()
                val builder = StringBuilder(64)
                if (data == null) {
                    builder.append("null")
                } else {
                    val dataClass: Class<*> = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    builder.append(Integer.toHexString(System.identityHashCode(dataClass)))
                    builder.append("}")
                }
                writer.println(builder.toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // The started flag is derived from activeCount alone.
                writer.println(info.activeCount > 0)
                i++
            }
        }
    }

    /**
     * Runs under the instance lock; readInApps is called inside, and the lock is reentrant. The
     * array it returns can be the cached one, so the puts update the cache in place.
     */
    @Throws(JSONException::class)
    fun appendInApps(inApps: JSONArray) {
        synchronized(this) {
            val stored = readInApps()
            val length = inApps.length()
            for (i in 0 until length) {
                // A malformed element is logged and skipped, so the rest of the batch is still
                // appended.
                try {
                    stored.put(inApps.getJSONObject(i))
                } catch (e: Exception) {
                    Logger.debug(
                        (primary as CleverTapInstanceConfig).a,
                        "InAppController: Malformed InApp notification: " + e.message
                    )
                }
            }
            val store = (secondary as StoreRegistry).inAppStore
            // Without a store nothing is persisted; readInApps then returns a fresh empty array,
            // so the appended entries are dropped.
            if (store != null) {
                store.storeInApps(stored)
            }
        }
    }

    /**
     * Binds id to the single placeholder and collects column 0 of each row; with no matching rows
     * the list is empty.
     */
    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val statement = QueryStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        statement.bindString(1, id)
        val database: RoomDb = primary as WorkDatabase_Impl
        database.assertAccessAllowed()
        val cursor: Cursor = QueryRunner.query(database, statement, false)
        try {
            val ids = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0))
            }
            return ids
        } finally {
            // The cursor and the statement are both released in finally, even when reading a row
            // throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * Under the instance lock, the bucket is recorded once in first-seen order, and the live entry
     * list is returned, so what a caller adds becomes visible to getResourceClasses.
     */
    fun getOrAddEntries(bucket: String?): MutableList<Any?> {
        return synchronized(this) {
            val buckets = primary as ArrayList<String?>
            if (!buckets.contains(bucket)) {
                buckets.add(bucket)
            }
            val entriesByBucket = secondary as HashMap<String?, MutableList<Any?>>
            var entries = entriesByBucket[bucket]
            if (entries == null) {
                entries = ArrayList()
                entriesByBucket[bucket] = entries
            }
            entries
        }
    }

    /**
     * Reconnects only while the referrer has not yet been sent, so a later disconnect after
     * sending is ignored.
     */
    override fun onInstallReferrerServiceDisconnected() {
        val handler = secondary as InstallReferrerHandler
        if (!handler.session.referrerSent) {
            InstallReferrerHandler.reconnect(handler)
        }
    }

    /**
     * Only response 0 fetches the referrer. Codes 1 and 2 each log their own message after
     * config.c(), and any other code returns silently.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = primary as InstallReferrerClient
        val config = (secondary as InstallReferrerHandler).config
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode != 2) {
                    return
                }
                config.c()
                Logger.verbose(config.a, "Install Referrer data not set, API not supported by Play Store on device")
                return
            }
            config.c()
            Logger.verbose(config.a, "Install Referrer data not set, connection to Play Store unavailable")
            return
        }
        // The listener tagged 7 and the callable tagged 4 both receive this instance and the
        // client, to finish the referrer read on the I/O task.
        val task = ExecutorFactory.forConfig(config).ioTask()
        task.addListener(TaggedListener(7, this, client))
        task.execute("ActivityLifeCycleManager#getInstallReferrer", TaggedCallable(4, this, client))
    }

    /**
     * Returns the cached array when present. Otherwise it reads the "inApp" preference, decrypts
     * it with the store's handler and parses it. The result is cached, so appendInApps and later
     * reads share one array.
     */
    @Throws(JSONException::class)
    fun readInApps(): JSONArray {
        val store = (secondary as StoreRegistry).inAppStore ?: return JSONArray()
        val cached: JSONArray? = store.cachedInApps
        if (cached != null) {
            return cached
        }
        val stored: String? = store.preferences.readString("inApp", "")
        // When the stored string is null or fails the r_2.B check, an empty array is cached
        // instead; a JSONException from bad decrypted text propagates and nothing is cached.
        val inApps: JSONArray = if (stored != null && !kotlin.text.r_2.B(stored)) {
            val cryptHandler = store.cryptHandler
            val plainText = (cryptHandler.decryptor as Decryptor).decrypt(stored, cryptHandler.key as String?)
            JSONArray(plainText)
        } else {
            JSONArray()
        }
        store.cachedInApps = inApps
        return inApps
    }

    /**
     * Scans buckets in first-seen order and keeps each matching resource class once, in
     * first-found order. With an entry (Object, Bitmap), a query of (String, Any) includes Bitmap,
     * because Object accepts String and Any accepts Bitmap.
     */
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        return synchronized(this) {
            val result = ArrayList<Class<*>>()
            val buckets = primary as ArrayList<*>
            val size = buckets.size
            var i = 0
            while (i < size) {
                val bucket = buckets[i] as String?
                i++
                val entries = (secondary as HashMap<*, *>)[bucket] as List<ResourceEntry>? ?: continue
                for (entry in entries) {
                    if (entry.dataClass.isAssignableFrom(dataClass) &&
                        resourceClass.isAssignableFrom(entry.resourceClass) &&
                        !result.contains(entry.resourceClass)
                    ) {
                        result.add(entry.resourceClass)
                    }
                }
            }
            result
        }
    }

    /**
     * Logs the disconnect, then hands the pending continuation the client's current isReady value,
     * the same pattern onBillingSetupFinished uses.
     */
    fun onBillingServiceDisconnected() {
        val connection = primary as BillingConnection
        connection.logger.log("Billing service disconnected")
        ContinuationResults.resumeIfActive(
            secondary as PendingContinuation,
            (connection.client as PlayBillingClient).isReady()
        )
    }

    fun onBillingSetupFinished(billingResult: BillingOutcome) {
        val connection = primary as BillingConnection
        connection.logger.log("Billing setup finished (" + billingResult.responseCode + ")")
        ContinuationResults.resumeIfActive(
            secondary as PendingContinuation,
            (connection.client as PlayBillingClient).isReady()
        )
    }

    /**
     * Messages without "name" are ignored and missing params become an empty bundle. A params "_o"
     * of "clx" routes the event to the receiver in primary, any other value to secondary, and a
     * null receiver drops it.
     */
    fun onAnalyticsMessage(id: Int, extras: Bundle) {
        val message = "Analytics listener received message. ID: $id, Extras: $extras"
        // Level 2 is Log.VERBOSE, so the message is only built into a log line when verbose
        // logging is enabled for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val name = extras.getString("name")
        if (name != null) {
            var params = extras.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: EventReceiver? = if ("clx" == params.getString("_o")) {
                primary as TextLayout?
            } else {
                secondary as DefaultEventReceiver?
            }
            receiver?.onEvent(params, name)
        }
    }

    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        // A failed task becomes a failed task carrying a zzbw built from the original exception's
        // message.
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.c0_2.i(exception)
            val message = exception!!.message
            com.google.android.gms.common.internal.c0_2.i(message)
            return Tasks.forException<Any?>(zzbw(message))
        }
        val result = task.result as zzagm
        val siteKeyPath = result.zza()
        if (zzag.zzc(siteKeyPath)) {
            val message = com.skydoves.balloon.f_2.j(
                "No Recaptcha Enterprise siteKey configured for tenant/project ",
                primary as String?
            )
            return Tasks.forException<Any?>(zzbw(message))
        }
        val parts: List<String> = zzx.zza('/').zza(siteKeyPath)
        // The path must split into exactly four parts on '/', and the last is the site key:
        // "a/b/c/key" gives "key", while "a/key" gives null and fails below.
        val siteKey: String? = if (parts.size != 4) null else parts[3]
        if (TextUtils.isEmpty(siteKey)) {
            val message = com.skydoves.balloon.f_2.j("Invalid siteKey format ", siteKeyPath)
            return Tasks.forException<Any?>(Exception(message))
        }
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (primary as String?))
        }
        val handler = secondary as androidx.lifecycle.b_2
        val app = handler.d as AppInstance
        app.ensureActive()
        val application = app.context as Application
        // The tasks client is requested for the application context of the app in secondary;
        // ensureActive runs first.
        val tasksClient: Task<RecaptchaTasksClient> = Recaptcha.getTasksClient(application, siteKey!!)
        val clients = secondary as androidx.lifecycle.b_2
        val tenant = primary as String?
        return synchronized(clients.a) {
            clients.c = result
            (clients.b as HashMap<String?, Any?>)[tenant] = tasksClient
            tasksClient
        }
    }

    override fun toString(): String {
        return when (kind) {
            11 -> {
                // Kind 11 prints LoaderManager{own hash in OwnerSimpleName{class hash}}; every
                // other kind falls back to Object.toString.
                val builder = StringBuilder(128).append("LoaderManager{")
                    .append(Integer.toHexString(System.identityHashCode(this))).append(" in ")
                val ownerClass: Class<*> = (primary as androidx.lifecycle.LifecycleOwner).javaClass
                builder.append(ownerClass.simpleName).append("{")
                    .append(Integer.toHexString(System.identityHashCode(ownerClass))).append("}}").toString()
            }

            else -> super.toString()
        }
    }

    /**
     * Attaches the restarter if needed, then refuses to run when the owner's state check against
     * STARTED holds, or when a restore already ran.
     */
    fun performRestore(savedState: Bundle?) {
        val restarter = primary as SavedStateRestarter
        val owner = restarter.owner
        if (!restarter.attached) {
            restarter.attach()
        }

        check(!owner.m().d.a(androidx.lifecycle.u_2.STARTED)) {
            "performRestore cannot be called when owner is " + owner.m().d
        }

        check(!restarter.restored) { "SavedStateRegistry was already restored." }
        // The restored bundle is taken from the registry key, or null when the bundle is null or
        // lacks the key; restored is set true either way, so a second call fails.
        restarter.restoredState =
            if (savedState != null && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) BundleReader.readBundle(
                savedState,
                "androidx.lifecycle.BundlableSavedStateRegistry.key"
            ) else null
        restarter.restored = true
    }

    /**
     * Starts from the restored state, so keys whose providers are no longer registered still
     * survive. Each provider's output then overwrites its own key, and outBundle is left untouched
     * when the merged state is empty.
     */
    fun saveState(outBundle: Bundle) {
        val restarter = primary as SavedStateRestarter
        MapUtils.prepare()
        val state = BundleFactory.create()
        val restoredState = restarter.restoredState
        if (restoredState != null) {
            state.putAll(restoredState)
        }

        // The provider map is walked under the restarter's lock.
        synchronized(restarter.lock) {
            for (entry in (restarter.providers as Map<*, *>).entries) {
                com.bumptech.glide.e_2.o(state, entry.key as String?, (entry.value as StateProvider).saveState())
            }
        }

        if (!state.isEmpty) {
            com.bumptech.glide.e_2.o(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", state)
        }
    }

    /**
     * A Failure is mapped through OutcomeErrors and an unknown Outcome type throws. On success the
     * goToDetailOnTuneIn flag, which defaults to true, decides whether the detail opens, and the
     * return is Success(true) or Success(false).
     */
    suspend fun checkGoToDetail(lastValueHolder: ImageSourceOwner, mode: DetailNavigator): Any? {
        val transportResult = (primary as TransportGateway).execute(lastValueHolder) as Outcome
        if (transportResult !is Success) {
            if (transportResult !is Failure) {
                throw NoWhenBranchMatchedException()
            }
            val error = transportResult.error
            return OutcomeErrors.failureOf(error, "exception", error)
        }
        val goToDetail = ((secondary as DelegatingHandler).featureFlags as FlagRepository).store
            .getBoolean("goToDetailOnTuneIn", true) as Boolean
        var opened = true
        if (goToDetail) {
            mode.openDetail(lastValueHolder)
        } else {
            opened = false
        }
        return Success(opened)
    }

    /**
     * Schedules one ioTaskNonUi task per list element on the executor's default executor; elements
     * must be strings or null, or the cast fails.
     */
    fun loadImagesAsync(list: ArrayList<*>, toImageUrl: Function1<*, *>?, toSrc: Function1<*, *>?) {
        val size = list.size
        var i = 0
        while (i < size) {
            val imageUrl = list[i] as String?
            i++
            val executor = secondary as TaskExecutor
            val defaultExecutor = executor.defaultExecutor
            executor.createTask(defaultExecutor, defaultExecutor, "ioTaskNonUi")
                .execute("tag", ImageLoadTask(toSrc, imageUrl, toImageUrl))
        }
    }

    /**
     * Like checkGoToDetail, but the transport goes through the playback manager, and a success
     * whose value is not a PlaybackControl yields Success(false) without reading the flag.
     */
    suspend fun checkGoToDetailFlow(lastValueHolder: ImageSourceOwner, mode: DetailNavigator): Any? {
        val playbackResult = ((primary as TransportGateway).playbackManager as PlaybackManager)
            .sendTransport(lastValueHolder) as Outcome
        if (playbackResult !is Success) {
            if (playbackResult !is Failure) {
                throw NoWhenBranchMatchedException()
            }
            val error = playbackResult.error
            return OutcomeErrors.failureOf(error, "exception", error)
        }
        var opened = true
        if (playbackResult.value !is PlaybackControl) {
            opened = false
        } else {
            val goToDetail = ((secondary as DelegatingHandler).featureFlags as FlagRepository).store
                .getBoolean("goToDetailOnTuneIn", true) as Boolean
            if (goToDetail) {
                mode.openDetail(lastValueHolder)
            } else {
                opened = false
            }
        }
        return Success(opened)
    }

    /**
     * Recurses to the topmost View ancestor first, so ancestor transforms are applied before this
     * view's. Each view applies its negative scroll, then its offset: left and top under a View
     * parent, its window location at the top.
     */
    fun mapViewMatrixRecursive(view: View, matrix4x4: FloatArray) {
        val scratch = primary as FloatArray
        val parent: ViewParent? = view.parent
        if (parent is View) {
            mapViewMatrixRecursive(parent, matrix4x4)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(scratch)
            MatrixOps.translate(scratch, scrollX, scrollY)
            MatrixMath.multiply(matrix4x4, scratch)
            val left = view.left.toFloat()
            val top = view.top.toFloat()
            MatrixOps.reset(scratch)
            MatrixOps.translate(scratch, left, top)
            MatrixMath.multiply(matrix4x4, scratch)
        } else {
            val location = secondary as IntArray
            // Only the topmost View fills the shared location buffer. With translations alone, a
            // top view at window (0,50) and a child at left 10, top 20 contribute offsets (0,50)
            // and (10,20).
            view.getLocationInWindow(location)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            MatrixOps.reset(scratch)
            MatrixOps.translate(scratch, scrollX, scrollY)
            MatrixMath.multiply(matrix4x4, scratch)
            val windowX = location[0].toFloat()
            val windowY = location[1].toFloat()
            MatrixOps.reset(scratch)
            MatrixOps.translate(scratch, windowX, windowY)
            MatrixMath.multiply(matrix4x4, scratch)
        }

        val viewMatrix: Matrix = view.matrix
        // The view's own transform is copied in only when it is not the identity.
        if (!viewMatrix.isIdentity) {
            AndroidMatrixConverter.copyInto(viewMatrix, scratch)
            MatrixMath.multiply(matrix4x4, scratch)
        }
    }

    /**
     * Holds one lazily created kind 12 instance, built with both slots null.
     */
    companion object {
        @JvmField
        var sharedInstance: TaggedDispatcher? = null

        @JvmStatic
        fun getInstance(): TaggedDispatcher? {
            if (sharedInstance == null) {
                sharedInstance = TaggedDispatcher(12, false)
            }
            return sharedInstance
        }
    }
}
