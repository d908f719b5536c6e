/*
 * Carries one of many unrelated background jobs in a single Runnable, picked by the integer kind.
 * The jobs are: an inbox message being shown, running a delayed task, an install-referrer lookup,
 * the measurement host's start-up sequence, consent and DMA updates, service reconnection, cast
 * status updates, typeface and value callbacks, future completion and auth token refresh. The two
 * untyped slots target and payload carry the objects a job needs, and run() casts them according
 * to kind. Whoever builds an instance must therefore pair the kind with objects of the matching
 * types, or run() fails with a cast error. Several jobs call checkOnWorkerThread before touching
 * shared state, and kind 1 reposts itself when started on the main thread.
 */
package app.tasks

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils

import app.paging.DebugLog
import app.paging.ReferrerRequest
import app.paging.TriggerReceiver

import com.clevertap.android.sdk.inbox.CTInboxActivity
import com.clevertap.android.sdk.inbox.CTInboxMessage
import com.google.android.gms.cast.internal.zza
import com.google.android.gms.cast.internal.zzac
import com.google.android.gms.common.internal.c0_2
import com.google.android.gms.internal.measurement.zzbz
import com.google.android.gms.internal.measurement.zzdo
import com.google.android.gms.internal.measurement.zzdw
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzae
import com.google.android.gms.measurement.internal.zzo
import com.google.firebase.auth.FirebaseAuth

import app.core.InboxApi
import app.core.TimedPreference

import app.functions.ValueConsumer

import java.security.SecureRandom
import java.util.Arrays
import java.util.EnumMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

import app.common2.TaggedHolder

import app.futures.ObservedFuture

import app.auth.TokenRefresher
import app.callables.InboxCallable
import app.cast.CastStatusTracker
import app.cast.CastUtil
import app.compat.ReceiverCompat
import app.concurrent.FutureValues
import app.coroutines.ResumableContinuation
import app.executors.ExecutorFactory
import app.firebase.AppLookup
import app.fonts.FontLoadState
import app.inboxui.MessageShownTask
import app.init.InitParams
import app.listeners.RefreshFailureListener
import app.platform.InstantAppCheck
import app.platform.PackageWrapperFactory
import app.service.ServiceCall
import app.text.TypefaceCallback
import app.threads.ThreadUtil

import app.core4.AppIdentity
import app.core4.ClientConnection
import app.core4.ClientTask
import app.core4.ConsentSettings
import app.core4.ConsentState
import app.core4.ConsentType
import app.core4.DelayedTask
import app.core4.DmaSettings
import app.core4.EngineBinder
import app.core4.FlagRegistry
import app.core4.Frontend
import app.core4.FrontendTask
import app.core4.HostComponent
import app.core4.InstallReferrer
import app.core4.LocalStore
import app.core4.MeasurementEngine
import app.core4.MeasurementHost
import app.core4.MeasurementUtils
import app.core4.ResourceNames
import app.core4.ScionComponent
import app.core4.ScreenInfo
import app.core4.ServiceClient
import app.core4.TcfPrefListener
import app.core4.TriggerWorker

/**
 * Nothing here is synchronized: target and payload are plain mutable fields, so an instance should
 * be fully set up before it is handed to a thread or executor.
 */
class TaskRunnable : Runnable {
    /**
     * Selects the branch in run(). Values 0 to 18 have their own branches, and every other value
     * falls into the else branch, including the 19 set by the token-refresh constructor.
     */
    val kind: Int
    /**
     * Its role depends on kind: the ServiceClient for kind 11, the continuation for kind 16 and
     * the status object for kinds 17 and 18. Most branches cast it to a non-null type, so a null
     * here makes them throw.
     */
    var target: Any? = null
    /**
     * Its role also depends on kind: the screen info for kind 11 (may be null), the future for
     * kind 16, the tracker for kinds 17 and 18 and the app name for the else branch.
     */
    var payload: Any? = null

    /**
     * Leaves both slots null; since they are public vars, the caller can fill them in before the
     * runnable is posted.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * General form, with the slots given in target, payload order.
     */
    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Takes payload before target, the reverse of the three-argument constructor above. Swapping
     * the two arguments at a call site puts each object in the wrong slot, and run() then fails on
     * its casts.
     */
    constructor(kind: Int, payload: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Builds an install-referrer job for kind 2: the request becomes target and the referrer
     * service becomes payload.
     */
    constructor(request: ReferrerRequest, service: zzbz, unused: ReferrerRequest) {
        this.kind = 2
        this.payload = service
        this.target = request
    }

    /**
     * Builds a token-refresh job. Kind 19 has no branch of its own, so it runs the else branch of
     * run(), which reads appName back from payload. appName is handed to c0_2.f before it is
     * stored.
     */
    constructor(refresher: TokenRefresher, appName: String) {
        this.kind = 19
        this.target = refresher
        c0_2.f(appName)
        this.payload = appName
    }

    /**
     * Builds a kind 16 job that completeFuture() later reads: the future goes to payload and the
     * continuation to target.
     */
    constructor(future: ObservedFuture, continuation: ResumableContinuation) {
        this.kind = 16
        this.payload = future
        this.target = continuation
    }

    /**
     * Pushes the current screen to the bound measurement service for kind 11.
     */
    private fun sendCurrentScreen() {
        val client = target as ServiceClient
        val service = client.service
        // With no bound service, it logs an error and returns at once; nothing here schedules a
        // retry.
        if (service == null) {
            client.zzj().error.log("Failed to send current screen to service")
            return
        }
        try {
            val screen = payload as ScreenInfo?
            if (screen == null) {
                // A null screen still makes the call, with null name and class and an id of 0,
                // rather than skipping it.
                service.setCurrentScreen(null, null, (client.host as MeasurementHost).context.packageName, 0L)
            } else {
                val screenId = screen.screenId
                // The package name always comes from the host's context, never from the screen
                // info.
                service.setCurrentScreen(screen.screenName, screen.screenClass, (client.host as MeasurementHost).context.packageName, screenId)
            }
            // Reached only when setCurrentScreen returned without throwing. A RemoteException
            // skips onServiceUsed() and is only logged.
            client.onServiceUsed()
        } catch (e: RemoteException) {
            client.zzj().error.log("Failed to send current screen to the service", e)
        }
    }

    /**
     * Completes the kind 16 continuation from the observed future. A cancelled future cancels the
     * continuation; otherwise the future's value, or its failure, is passed on through resumeWith.
     */
    private fun completeFuture() {
        val continuation = target as ResumableContinuation
        val future = payload as ObservedFuture
        if (future.isCancelled) {
            continuation.cancelWith(null)
        } else {
            try {
                // FutureValues.awaitValue is called only after the isCancelled check, so the
                // cancelled path never reaches it.
                continuation.resumeWith(
                    Result.success(
                        FutureValues.awaitValue(
                            future
                        )
                    )
                )
            } catch (e: ExecutionException) {
                // The ExecutionException wrapper is dropped so the continuation fails with the
                // original cause. If that cause were null, the !! would throw a
                // NullPointerException out of run() instead.
                val cause: Throwable = e.cause!!
                continuation.resumeWith(
                    Result.failure(
                        cause
                    )
                )
            }
        }
    }

    /**
     * Copies a kind 17 device status into the tracker's cached fields and tells the tracker's
     * listener what changed. Volume, active input and standby callbacks fire when their value
     * changed or while firstDeviceStatusUpdate is still true. The metadata callback fires only on
     * a real change.
     */
    private fun applyDeviceStatus() {
        val tracker = payload as CastStatusTracker
        val status = target as zzac
        val log = CastStatusTracker.LOG
        val metadata = status.d
        val statusExtra = status.f
        val currentMetadata = tracker.applicationMetadata
        val listener = tracker.listener

        // The cached metadata is replaced before the callback, so the listener receives the new
        // value read back from the tracker.
        if (!CastUtil.areEqual(metadata, currentMetadata)) {
            tracker.applicationMetadata = metadata
            listener?.onApplicationMetadataChanged(tracker.applicationMetadata)
        }

        // Volume level or mute state counts as a volume change.
        val volume = status.a
        var hasVolumeChanged = false
        // A NaN volume is ignored, and differences of 1e-7 or less count as equal. With a cached
        // 0.5, an update of 0.50000001 (difference 1e-8) leaves the cache and the flag untouched,
        // while 0.6 stores 0.6 and marks a change.
        if (!java.lang.Double.isNaN(volume) && Math.abs(volume - tracker.volume) > 1e-7) {
            tracker.volume = volume
            hasVolumeChanged = true
        }

        val muted = status.b
        // A change in mute state alone also counts as a volume change, so onVolumeChanged fires
        // even when the level is unchanged.
        if (muted != tracker.muted) {
            tracker.muted = muted
            hasVolumeChanged = true
        }

        val activeInput = status.c
        val secondaryVolume: Double = status.i
        java.lang.Double.isNaN(secondaryVolume)
        log.debug(
            "hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b",
            hasVolumeChanged, tracker.firstDeviceStatusUpdate
        )
        // With a listener present and firstDeviceStatusUpdate still true, onVolumeChanged fires
        // even for identical values, so the first update always reports volume.
        if (listener != null && (hasVolumeChanged || tracker.firstDeviceStatusUpdate)) {
            listener.onVolumeChanged()
        }

        var hasActiveInputChanged = false
        // On a later update, an unchanged active input state triggers no callback.
        if (activeInput != tracker.activeInputState) {
            tracker.activeInputState = activeInput
            hasActiveInputChanged = true
        }
        log.debug(
            "hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b",
            hasActiveInputChanged, tracker.firstDeviceStatusUpdate
        )
        if (listener != null && (hasActiveInputChanged || tracker.firstDeviceStatusUpdate)) {
            listener.onActiveInputStateChanged(tracker.activeInputState)
        }

        var hasStandbyStateChanged = false
        val standby = status.e
        if (standby != tracker.standbyState) {
            tracker.standbyState = standby
            hasStandbyStateChanged = true
        }
        log.debug(
            "hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b",
            hasStandbyStateChanged, tracker.firstDeviceStatusUpdate
        )
        if (listener != null && (hasStandbyStateChanged || tracker.firstDeviceStatusUpdate)) {
            listener.onStandbyStateChanged(tracker.standbyState)
        }

        // The extra is only cached; no listener callback is made for it.
        if (!CastUtil.areEqual(tracker.deviceStatusExtra, statusExtra)) {
            tracker.deviceStatusExtra = statusExtra
        }
        // Cleared only at the end, after all three first-update checks have seen it as true. Every
        // callback in this call therefore gets the first-update treatment, and later calls depend
        // on real changes.
        tracker.firstDeviceStatusUpdate = false
    }

    /**
     * Kind 18 counterpart for application status. It caches the new status when it differs, and
     * calls onApplicationStatusChanged on a change or on the first application status update.
     */
    private fun applyAppStatus() {
        val tracker = payload as CastStatusTracker
        val status = target as zza

        var hasChanged = false
        val applicationStatus = status.a
        if (!CastUtil.areEqual(applicationStatus, tracker.applicationStatus)) {
            tracker.applicationStatus = applicationStatus
            hasChanged = true
        }
        CastStatusTracker.LOG.debug(
            "hasChanged=%b, mFirstApplicationStatusUpdate=%b",
            hasChanged, tracker.firstApplicationStatusUpdate
        )
        val listener = tracker.listener
        if (listener != null && (hasChanged || tracker.firstApplicationStatusUpdate)) {
            listener.onApplicationStatusChanged()
        }
        // Cleared after the callback check, so the very first update notifies a present listener
        // even when the status equals the cached one.
        tracker.firstApplicationStatusUpdate = false
    }

    /**
     * Dispatches on kind, so one call runs exactly one job. Each branch finishes inside itself,
     * and no shared code follows the when.
     */
    override fun run() {
        when (this.kind) {
            // Kind 0: an inbox message has been shown. Notification happens only when the holder's
            // unread dot is visible (0 is View.VISIBLE). After that, the dot is hidden and the
            // message updated in every case, so a second run for the same holder finds the dot
            // gone and notifies no one.
            0 -> {
                val shownTask = this.target as MessageShownTask
                val holder = shownTask.holder as MessageViewHolder
                if (holder.unreadDot.visibility == 0) {
                    val fragment = this.payload as InboxListFragment
                    val position = shownTask.position

                    // Any Throwable from reading or casting the listener reference, such as a
                    // ClassCastException when it holds another type, is treated as having no
                    // listener.
                    val listener = try {
                        fragment.listenerRef.get() as MessageShownListener?
                    } catch (t: Throwable) {
                        null
                    }
                    if (listener == null) {
                        DebugLog.log("InboxListener is null for messages")
                    }
                    if (listener != null) {
                        DebugLog.log(
                            "CTInboxListViewFragment:didShow() called with: data = [" + null + "], position = [" + position + "]"
                        )
                        fragment.hostActivity().baseContext

                        // position must be a valid index into fragment.messages; otherwise get
                        // throws out of run().
                        val message = fragment.messages.get(position) as CTInboxMessage
                        // The listener is expected to be the inbox activity itself; any other
                        // MessageShownListener makes this cast throw.
                        val activity = listener as CTInboxActivity
                        DebugLog.log(
                            "CTInboxActivity:messageDidShow() called with: data = [" + null + "], inboxMessage = [" + message.D + "]"
                        )
                        DebugLog.log(
                            "CTInboxActivity:didShow() called with: data = [" + null + "], inboxMessage = [" + message.D + "]"
                        )
                        // When A() gives null, both log lines above have already been written, but
                        // no callback is posted.
                        val activityListener = activity.A()
                        if (activityListener != null) {
                            val inboxApi = activityListener as InboxApi
                            // The work goes to an executor chosen by the API's config and runs
                            // asynchronously under the name handleMessageDidShow, so this runnable
                            // does not wait for it.
                            ExecutorFactory.forConfig(inboxApi.coreState.config).postAsync().execute(
                                "handleMessageDidShow",
                                InboxCallable(
                                    4,
                                    inboxApi,
                                    message
                                )
                            )
                        }
                    }
                }
                // 8 is View.GONE. Hiding happens even when no listener was found, which keeps the
                // dot from triggering a later notification.
                holder.unreadDot.visibility = 8
                (shownTask.message as CTInboxMessage).C = true
                return
            }
            // Kind 1: runs a delayed task away from the main thread. If started on the main
            // thread, it reposts this same instance through the component's zzl() and returns, so
            // the task body runs only on the other path.
            1 -> {
                (this.payload as ScionComponent).zzd()
                if (ThreadUtil.isMainThread()) {
                    (this.payload as ScionComponent).zzl().post(this)
                    return
                }
                // scheduledTime is read and reset to 0 before execute(), so a task executes once
                // per scheduling. A second run of this runnable finds 0 and does nothing.
                val wasScheduled: Boolean = (this.target as DelayedTask).scheduledTime != 0L
                (this.target as DelayedTask).scheduledTime = 0L
                if (wasScheduled) {
                    (this.target as DelayedTask).execute()
                    return
                }
                return
            }
            // Kind 2: asks the install referrer service about the request's package, after
            // checking the referrer host's scheduler thread. A null reply or any exception from
            // the service is logged and not rethrown.
            2 -> {
                val request = this.target as ReferrerRequest
                val referrer = request.referrer as InstallReferrer
                val packageName = request.packageName as String
                val service = this.payload as zzbz
                val referrerHost = referrer.host
                val scheduler = referrerHost.scheduler
                val logs = referrerHost.logs
                MeasurementHost.verifyReady(scheduler)
                scheduler.checkOnWorkerThread()
                // The only argument sent is the package name, under the key package_name.
                val bundle = Bundle()
                bundle.putString("package_name", packageName)
                try {
                    if (service.zza(bundle) == null) {
                        MeasurementHost.verifyReady(logs)
                        logs.error.log("Install Referrer Service returned a null response")
                    }
                } catch (e: Exception) {
                    MeasurementHost.verifyReady(logs)
                    logs.error.log(
                        "Exception occurred while retrieving the Install Referrer",
                        e.message
                    )
                }
                val schedulerAfter = referrerHost.scheduler
                MeasurementHost.verifyReady(schedulerAfter)
                schedulerAfter.checkOnWorkerThread()
                throw IllegalStateException("Unexpected call on client side")
            }
            // Kind 3: the measurement host's start-up sequence. It first builds and stores the
            // host component, identity, local store and service client, then initializes utils,
            // storage and app identity in that order. It then resolves consent, DMA and TCF
            // settings, checks upload prerequisites, stores the app ids and finally sets
            // storage.initCompleteFlag. Utils, storage and app identity each increment
            // host.initializedComponents here, and the total is later compared with
            // host.componentCount.
            3 -> {
                val uninitialized: ConsentState = ConsentState.UNINITIALIZED
                val host = this.target as MeasurementHost
                val config = host.config
                val storage = host.storage
                val params = this.payload as InitParams

                val scheduler = host.scheduler
                val initializedCount = host.initializedComponents
                val logs = host.logs

                // The scheduler is checked before any component is built.
                MeasurementHost.verifyReady(scheduler)
                scheduler.checkOnWorkerThread()
                // The next four blocks follow one pattern: construct with the host, initialize,
                // then assign to the host field. Each field is set only after its initialize call
                // has returned.
                val hostComponent = HostComponent(host)
                hostComponent.initializeComponent()
                host.hostComponent = hostComponent

                val creationTime = params.creationTime
                val identity = AppIdentity(host)
                // A fresh identity starts with no cached timestamp and no override app id, and
                // takes its creation time from the init params.
                identity.cachedTimestamp = 0L
                identity.overrideAppId = null
                identity.creationTime = creationTime
                identity.initialize()
                host.identity = identity

                val localStore = LocalStore(host)
                localStore.initialize()
                host.localStore = localStore

                val serviceClient = ServiceClient(host)
                serviceClient.initialize()
                host.serviceClient = serviceClient

                val utils = host.utils
                // Utils, storage and app identity each refuse a second initialization by throwing
                // IllegalStateException, so repeating this branch on the same host throws here.
                if (utils.initialized) throw IllegalStateException("Can't initialize twice")
                utils.checkOnWorkerThread()
                val secureRandom = SecureRandom()
                // A random seed of 0 is retried once. If SecureRandom returns 0 twice, only a
                // warning is logged, and 0 is stored as the seed.
                var nextLong = secureRandom.nextLong()
                if (nextLong == 0L) {
                    nextLong = secureRandom.nextLong()
                    if (nextLong == 0L) {
                        utils.zzj().warning.log("Utils falling back to Random for random id")
                    }
                }
                utils.randomSeed.set(nextLong)
                (utils.host as MeasurementHost).initializedComponents.incrementAndGet()
                // Set only after the seed is stored and the component has been counted.
                utils.initialized = true

                if (storage.initialized) throw IllegalStateException("Can't initialize twice")
                val context = (storage.host as MeasurementHost).context
                storage.preferences =
                    context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
                // hasBeenOpened keeps the value read before writing. It is false on the first run
                // with empty preferences, and the stored flag reads true on later runs.
                storage.hasBeenOpened = storage.preferences.getBoolean("has_been_opened", false)
                if (!storage.hasBeenOpened) {
                    val edit = storage.preferences.edit()
                    edit.putBoolean("has_been_opened", true)
                    edit.apply()
                }
                // Negative flag values are clamped: a max age of -5 becomes 0, while 3600 passes
                // through unchanged.
                val maxAge = Math.max(0L, FlagRegistry.maxAge.get(null) as Long)
                storage.timedPreference = TimedPreference(storage, maxAge)
                (storage.host as MeasurementHost).initializedComponents.incrementAndGet()
                storage.initialized = true

                val appIdentity = host.identity
                val identityReady = appIdentity.initialized
                val identityHost = appIdentity.host as MeasurementHost
                // The identity's initialized flag is checked before anything else changes, so a
                // second initialization throws without modifying the identity.
                if (identityReady) throw IllegalStateException("Can't initialize twice")
                val hostContext = identityHost.context
                val resourcePackage = identityHost.resourcePackage
                val customAppId = identityHost.customAppId
                val packageName = hostContext.packageName
                val appContext = identityHost.context
                val packageManager = appContext.packageManager
                val emptyAppId = ""
                // Defaults used when lookups fail: installer "unknown", version name "Unknown" and
                // version code Int.MIN_VALUE. All three stay as they are when packageManager is
                // null.
                var installer: String? = "unknown"
                var versionName: String? = "Unknown"
                var versionCode = Int.MIN_VALUE
                if (packageManager == null) {
                    appIdentity.zzj().error.log(
                        "PackageManager is null, app identity information might be inaccurate. appId",
                        app.core4.LogChannels.safeAppId(packageName)
                    )
                } else {
                    try {
                        installer = packageManager.getInstallerPackageName(packageName)
                    } catch (e: IllegalArgumentException) {
                        appIdentity.zzj().error.log(
                            "Error retrieving app installer package name. appId",
                            app.core4.LogChannels.safeAppId(packageName)
                        )
                    }
                    // No installer gives manual_install, and com.android.vending gives an empty
                    // string. If getInstallerPackageName threw, installer is still "unknown" and
                    // is kept as is.
                    if (installer == null) {
                        installer = "manual_install"
                    } else if ("com.android.vending" == installer) {
                        installer = ""
                    }
                    // appName only feeds the error log below; it is not stored on the identity.
                    var appName = "Unknown"
                    try {
                        val packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
                        if (packageInfo != null) {
                            val applicationLabel: CharSequence? =
                                packageManager.getApplicationLabel(packageInfo.applicationInfo)
                            // An empty or null label falls back to Unknown.
                            appName = if (!TextUtils.isEmpty(applicationLabel)) applicationLabel.toString() else "Unknown"
                            versionName = packageInfo.versionName
                            versionCode = packageInfo.versionCode
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        appIdentity.zzj().error.log(
                            "Error retrieving package info. appId, appName",
                            app.core4.LogChannels.safeAppId(packageName),
                            appName
                        )
                    }
                }
                appIdentity.packageName = packageName
                appIdentity.installerPackage = installer
                appIdentity.versionName = versionName
                appIdentity.versionCode = versionCode
                appIdentity.updateTime = 0L
                // A custom app id is used only when it is non-empty and the host's origin is
                // exactly am.
                val useCustomAppId = !TextUtils.isEmpty(customAppId) && "am" == identityHost.origin
                val state = identityHost.collectionState()
                // Only state 0 means collection is enabled. States 1 to 8 each log their own
                // reason, and any other value logs a generic message plus an internal error.
                when (state) {
                    0 -> appIdentity.zzj().verbose.log("App measurement collection enabled")
                    1 -> appIdentity.zzj().info.log("App measurement deactivated via the manifest")
                    2 -> appIdentity.zzj().verbose.log("App measurement deactivated via the init parameters")
                    3 -> appIdentity.zzj().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)")
                    4 -> appIdentity.zzj().info.log("App measurement disabled via the manifest")
                    5 -> appIdentity.zzj().verbose.log("App measurement disabled via the init parameters")
                    6 -> appIdentity.zzj().notice.log(
                        "App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics"
                    )
                    7 -> appIdentity.zzj().info.log("App measurement disabled via the global data collection setting")
                    8 -> appIdentity.zzj().info.log("App measurement disabled due to denied storage consent")
                    else -> {
                        appIdentity.zzj().info.log("App measurement disabled")
                        appIdentity.zzj().internal.log("Invalid scion state in identity")
                    }
                }
                val collectionEnabled = state == 0
                // Both ids are reset before lookup. A failed resource lookup therefore leaves
                // googleAppId empty, and admobAppId either empty or the custom id.
                appIdentity.googleAppId = ""
                appIdentity.admobAppId = ""
                if (useCustomAppId) {
                    appIdentity.admobAppId = customAppId
                }
                try {
                    val resources = appContext.resources
                    // Resources are looked up in resourcePackage when it is non-empty, or else in
                    // the package that ResourceNames.packageFor gives. getIdentifier returns 0
                    // when no such resource exists, which maps to null here.
                    val identifier = resources.getIdentifier(
                        "google_app_id", "string",
                        if (!TextUtils.isEmpty(resourcePackage)) resourcePackage else ResourceNames.packageFor(appContext)
                    )
                    val googleAppId: String? = if (identifier != 0) {
                        try {
                            resources.getString(identifier)
                        } catch (e: Resources.NotFoundException) {
                            null
                        }
                    } else {
                        null
                    }
                    // A missing or empty google_app_id stores the empty string, never null.
                    appIdentity.googleAppId = if (!TextUtils.isEmpty(googleAppId)) googleAppId else emptyAppId
                    // admob_app_id is read only when google_app_id was found. It then replaces any
                    // custom id set above, even with null when the resource is missing.
                    if (!TextUtils.isEmpty(googleAppId)) {
                        val admobResources = appContext.resources
                        val admobIdentifier = admobResources.getIdentifier(
                            "admob_app_id", "string",
                            if (!TextUtils.isEmpty(resourcePackage)) resourcePackage else ResourceNames.packageFor(appContext)
                        )
                        val admobAppId: String? = if (admobIdentifier != 0) {
                            try {
                                admobResources.getString(admobIdentifier)
                            } catch (e: Resources.NotFoundException) {
                                null
                            }
                        } else {
                            null
                        }
                        appIdentity.admobAppId = admobAppId
                    }
                    // The log shows the admob id only when the google app id is empty.
                    if (collectionEnabled) {
                        appIdentity.zzj().verbose.log(
                            "App measurement enabled for app package, google app id",
                            appIdentity.packageName,
                            if (TextUtils.isEmpty(appIdentity.googleAppId)) appIdentity.admobAppId else appIdentity.googleAppId
                        )
                    }
                } catch (e: IllegalStateException) {
                    // Only IllegalStateException is caught here; the ids keep whatever was
                    // assigned before the failure.
                    appIdentity.zzj().error.log(
                        "Fetching Google App Id failed with exception. appId",
                        app.core4.LogChannels.safeAppId(packageName),
                        e
                    )
                }
                // The manifest metadata entry analytics.safelisted_events holds the resource id of
                // a string array, not the names themselves; the names are read from that array.
                appIdentity.safelistedEvents = null
                val metadataConfig = identityHost.config
                c0_2.f("analytics.safelisted_events")
                val metadata = metadataConfig.metadata()
                // A null metadata bundle logs an error; a missing key quietly yields no list.
                val arrayResId: Int? = if (metadata == null) {
                    metadataConfig.zzj().error.log("Failed to load metadata: Metadata bundle is null")
                    null
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    metadata.getInt("analytics.safelisted_events")
                } else {
                    null
                }
                val safelisted: List<String>? = if (arrayResId != null) {
                    try {
                        val stringArray = (metadataConfig.host as MeasurementHost).context.resources.getStringArray(arrayResId)
                        if (stringArray != null) Arrays.asList(*stringArray) else null
                    } catch (e: Resources.NotFoundException) {
                        // A resource id that does not resolve logs an error and yields no list,
                        // rather than failing start-up.
                        metadataConfig.zzj().error.log(
                            "Failed to load string array from metadata: resource not found",
                            e
                        )
                        null
                    }
                } else {
                    null
                }
                // The list is kept only when it is null or every name in it is valid.
                run applySafelist@{
                    if (safelisted != null) {
                        // An empty list is rejected too, so safelistedEvents ends up either null
                        // or a non-empty list of valid names. The first invalid name stops the
                        // loop and leaves the field null.
                        if (safelisted.isEmpty()) {
                            appIdentity.zzj().notice.log("Safelisted event list is empty. Ignoring")
                            return@applySafelist
                        }
                        for (eventName in safelisted) {
                            if (!appIdentity.utils().isValidName("safelisted event", eventName)) {
                                return@applySafelist
                            }
                        }
                    }
                    appIdentity.safelistedEvents = safelisted
                }
                // Without a PackageManager, the app is treated as not instant (0).
                if (packageManager != null) {
                    appIdentity.instantAppFlag = if (InstantAppCheck.isInstantApp(appContext)) 1 else 0
                } else {
                    appIdentity.instantAppFlag = 0
                }
                identityHost.initializedComponents.incrementAndGet()
                appIdentity.initialized = true

                MeasurementHost.verifyReady(logs)
                val info = logs.info
                info.log("App measurement initialized, version", 106000L)
                MeasurementHost.verifyReady(logs)
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE")
                val debugPackage = identity.debugPackageName()
                if (TextUtils.isEmpty(host.customAppId)) {
                    if (utils.isDebugPackage(debugPackage, config.debugPackage)) {
                        MeasurementHost.verifyReady(logs)
                        info.log(
                            "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none."
                        )
                    } else {
                        MeasurementHost.verifyReady(logs)
                        info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app $debugPackage")
                    }
                }
                MeasurementHost.verifyReady(logs)
                logs.debug.log("Debug-level message logging enabled")
                // A count mismatch only logs an error; start-up continues.
                if (host.componentCount != initializedCount.get()) {
                    MeasurementHost.verifyReady(logs)
                    logs.error.log("Not all components initialized", host.componentCount, initializedCount.get())
                }
                // Marks the host as started before the consent and upload steps run.
                host.started = true

                val initBundle = params.initBundle as zzdw?
                val analyticsStorage = ConsentType.ANALYTICS_STORAGE
                val hostContextForChecks = host.context
                val startTime = host.startTime
                val frontend = host.frontend
                MeasurementHost.verifyReady(scheduler)
                scheduler.checkOnWorkerThread()
                // The trigger broadcast receiver is registered only when zzpn.zza() is true, the
                // trigger flag is enabled and receiverMode() returns 1. The same three checks gate
                // the TriggerWorker thread started near the end of this branch.
                if (zzpn.zza() && config.isEnabled(null, FlagRegistry.triggerFlag)) {
                    MeasurementHost.verifyInitialized(utils)
                    utils.checkOnWorkerThread()
                    if (utils.receiverMode() == 1L) {
                        val utilsHost = utils.host as MeasurementHost
                        utils.checkOnWorkerThread()
                        val filter = IntentFilter()
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
                        val receiver = TriggerReceiver(utilsHost)
                        ReceiverCompat.registerReceiver(utilsHost.context, receiver, filter, 2)
                        utils.zzj().debug.log("Registered app receiver")
                    }
                }

                // Consent resolution. Manifest defaults with source -10 are taken when either
                // default is set and isHigherPriority(-10, stored source) holds, with 100 used
                // when no source is stored. Otherwise consent stays null, and the stored consent
                // is used further down unless a bundle consent is found.
                MeasurementHost.verifyInitialized(storage)
                val rolloutPrefs = storage.rolloutPrefs
                val instanceIdPref = storage.instanceIdPref
                val firstOpenPref = storage.firstOpenPref
                val storedConsent = storage.consent()
                val storedSource = storedConsent.source
                val adStorageDefault = config.consentDefault("google_analytics_default_allow_ad_storage", false)
                val analyticsDefault = config.consentDefault("google_analytics_default_allow_analytics_storage", false)
                var consent: ConsentSettings?
                if ((adStorageDefault != uninitialized || analyticsDefault != uninitialized) &&
                    ConsentSettings.isHigherPriority(-10, storage.prefs().getInt("consent_source", 100))
                ) {
                    val map = EnumMap<ConsentType, ConsentState>(ConsentType::class.java)
                    map.put(ConsentType.AD_STORAGE, adStorageDefault)
                    map.put(analyticsStorage, analyticsDefault)
                    consent = ConsentSettings(map, -10)
                } else {
                    consent = null
                    // With a GMP app id and a stored source of 0, 10, 30 or 40, settings holding
                    // only source -10 are pushed with false as the last argument, while consent
                    // itself remains null.
                    if (!TextUtils.isEmpty(host.requireIdentity().gmpAppId()) &&
                        (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)
                    ) {
                        MeasurementHost.verifyActive(frontend)
                        frontend.updateConsent(ConsentSettings(-10), startTime, false)
                    } else if (TextUtils.isEmpty(host.requireIdentity().gmpAppId()) && initBundle != null && initBundle.zzg != null &&
                        ConsentSettings.isHigherPriority(30, storage.prefs().getInt("consent_source", 100))
                    ) {
                        // The bundle path is taken only without a GMP app id, with a non-null
                        // initBundle.zzg, and when source 30 ranks above the stored one.
                        val bundleConsent = ConsentSettings.fromBundle(30, initBundle.zzg)
                        // Used only when the bundle sets at least one consent state.
                        for (consentState in bundleConsent.states.values) {
                            if (consentState != uninitialized) {
                                consent = bundleConsent
                                break
                            }
                        }
                    }
                }
                // A resolved consent is applied with true as the last argument. Otherwise the
                // stored consent becomes the initial value, so setInitialConsent always gets a
                // non-null value.
                if (consent != null) {
                    MeasurementHost.verifyActive(frontend)
                    frontend.updateConsent(consent, startTime, true)
                } else {
                    consent = storedConsent
                }
                MeasurementHost.verifyActive(frontend)
                val frontendHost = frontend.host as MeasurementHost
                frontend.setInitialConsent(consent)
                storage.checkOnWorkerThread()
                // DMA resolution mirrors consent resolution, but compares against the source
                // parsed from the dma_consent_settings preference, which may be absent.
                val dmaSource = DmaSettings.parse(storage.prefs().getString("dma_consent_settings", null)).source
                val personalizationDefault =
                    config.consentDefault("google_analytics_default_allow_ad_personalization_signals", true)
                // The ad personalization default is only logged here; no update in this branch
                // uses it.
                if (personalizationDefault != uninitialized) {
                    MeasurementHost.verifyReady(logs)
                    logs.verbose.log("Default ad personalization consent from Manifest", personalizationDefault)
                }
                val adUserDataDefault = config.consentDefault("google_analytics_default_allow_ad_user_data", true)
                // A manifest ad user data default is applied with source -10 only when it ranks
                // above the stored DMA source. Failing that, an app with a GMP app id and DMA
                // source 0 or 30 gets DMA settings holding only source -10.
                if (adUserDataDefault != uninitialized && ConsentSettings.isHigherPriority(-10, dmaSource)) {
                    MeasurementHost.verifyActive(frontend)
                    val map = EnumMap<ConsentType, ConsentState>(ConsentType::class.java)
                    map.put(ConsentType.AD_USER_DATA, adUserDataDefault)
                    frontend.updateDmaConsent(DmaSettings(map, -10, null, null), true)
                } else if (!TextUtils.isEmpty(host.requireIdentity().gmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementHost.verifyActive(frontend)
                    frontend.updateDmaConsent(
                        DmaSettings(null as Boolean?, -10, null as Boolean?, null as String?),
                        true
                    )
                } else {
                    // For apps with no GMP app id, bundle DMA settings are applied when source 30
                    // ranks higher and at least one state in them is not UNINITIALIZED.
                    if (TextUtils.isEmpty(host.requireIdentity().gmpAppId()) && initBundle != null && initBundle.zzg != null &&
                        ConsentSettings.isHigherPriority(30, dmaSource)
                    ) {
                        val bundleDma = DmaSettings.fromBundle(30, initBundle.zzg)
                        var hasExplicitState = false
                        for (consentState in bundleDma.states.values) {
                            if (consentState != uninitialized) {
                                hasExplicitState = true
                                break
                            }
                        }
                        if (hasExplicitState) {
                            MeasurementHost.verifyActive(frontend)
                            frontend.updateDmaConsent(bundleDma, true)
                        }
                    }
                    // The allow_personalized_ads user property is written from the bundle only
                    // while storage.adsPref is unset. It uses the bundle's zze as origin and the
                    // current wall-clock time.
                    if (TextUtils.isEmpty(host.requireIdentity().gmpAppId()) && initBundle != null && initBundle.zzg != null &&
                        storage.adsPref.get() == null
                    ) {
                        val personalized = DmaSettings.personalizationFrom(initBundle.zzg)
                        if (personalized != null) {
                            MeasurementHost.verifyActive(frontend)
                            val propertyOrigin = initBundle.zze
                            val propertyValue = personalized.toString()
                            frontend.setUserProperty(
                                propertyOrigin,
                                "allow_personalized_ads",
                                propertyValue,
                                false,
                                System.currentTimeMillis()
                            )
                        }
                    }
                }
                // TCF support is on unless the manifest flag is explicitly false; a missing flag
                // counts as enabled.
                val tcfEnabled = config.booleanMeta("google_analytics_tcf_data_enabled")
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementHost.verifyReady(logs)
                    logs.debug.log("TCF client enabled.")
                    MeasurementHost.verifyActive(frontend)
                    frontend.checkOnWorkerThread()
                    frontend.zzj().debug.log("Register tcfPrefChangeListener.")
                    // The listener and its task are created once per frontend, but registration
                    // runs on every start-up with the same listener object.
                    if (frontend.tcfListener == null) {
                        frontend.tcfTask = FrontendTask(frontend, frontendHost, 1)
                        val listener = TcfPrefListener()
                        listener.frontend = frontend
                        frontend.tcfListener = listener
                    }
                    frontend.storage().tcfPrefs()
                        .registerOnSharedPreferenceChangeListener(frontend.tcfListener)
                    MeasurementHost.verifyActive(frontend)
                    frontend.refreshTcf()
                }
                // First open is stored only while the preference is 0, so later start-ups keep the
                // first recorded startTime.
                if (firstOpenPref.get() == 0L) {
                    MeasurementHost.verifyReady(logs)
                    logs.verbose.log("Persisting first open", startTime)
                    firstOpenPref.set(startTime)
                }
                MeasurementHost.verifyActive(frontend)
                val referrer = frontend.referrer
                // The stored referrer is cleared only when the referrer is both connected and
                // ready.
                if (referrer.isConnected() && referrer.isReady()) {
                    val referrerStorage = referrer.host.storage
                    MeasurementHost.verifyInitialized(referrerStorage)
                    referrerStorage.referrerPref.set(null)
                }
                // Upload set-up. When uploading is impossible and the host is enabled, this block
                // only logs which permissions or components are missing. When uploading is
                // possible, it stores the app ids, restores instance id and collection state, and
                // starts the session timer and service calls.
                run upload@{
                    if (!host.canUpload()) {
                        if (host.isEnabled()) {
                            MeasurementHost.verifyInitialized(utils)
                            if (!utils.hasPermission("android.permission.INTERNET")) {
                                MeasurementHost.verifyReady(logs)
                                logs.error.log("App is missing INTERNET permission")
                            }
                            if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                MeasurementHost.verifyReady(logs)
                                logs.error.log("App is missing ACCESS_NETWORK_STATE permission")
                            }
                            // Component checks are skipped for instant apps and standalone
                            // configs.
                            if (!PackageWrapperFactory.of(hostContextForChecks).isCallerInstantApp() && !config.isStandalone()) {
                                if (!MeasurementUtils.isReceiverEnabled(hostContextForChecks)) {
                                    MeasurementHost.verifyReady(logs)
                                    logs.error.log("AppMeasurementReceiver not registered/enabled")
                                }
                                // The job service counts as enabled only when a PackageManager
                                // exists, the component is found and its enabled flag is true. A
                                // NameNotFoundException counts as disabled.
                                var serviceEnabled: Boolean
                                try {
                                    val checkPackageManager = hostContextForChecks.packageManager
                                    if (checkPackageManager != null) {
                                        val serviceInfo = checkPackageManager.getServiceInfo(
                                            ComponentName(
                                                hostContextForChecks,
                                                "com.google.android.gms.measurement.AppMeasurementJobService"
                                            ), 0
                                        )
                                        serviceEnabled = serviceInfo != null && serviceInfo.enabled
                                    } else {
                                        serviceEnabled = false
                                    }
                                } catch (e: PackageManager.NameNotFoundException) {
                                    serviceEnabled = false
                                }
                                if (!serviceEnabled) {
                                    MeasurementHost.verifyReady(logs)
                                    logs.error.log("AppMeasurementService not registered/enabled")
                                }
                            }
                            MeasurementHost.verifyReady(logs)
                            // Logged for every enabled host that cannot upload, even when all the
                            // checks above passed.
                            logs.error.log("Uploading is not possible. App measurement disabled")
                        }
                    } else {
                        run storeAppIds@{
                            // Skips storing ids when the app has neither a GMP app id nor an admob
                            // app id.
                            if (TextUtils.isEmpty(host.requireIdentity().gmpAppId())) {
                                val currentIdentity = host.requireIdentity()
                                currentIdentity.checkInitialized()
                                if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                                    return@storeAppIds
                                }
                            }
                            host.prepareIdentity()
                            val gmpAppId = host.requireIdentity().gmpAppId()
                            storage.checkOnWorkerThread()
                            val storedGmpAppId = storage.prefs().getString("gmp_app_id", null)
                            val latestIdentity = host.requireIdentity()
                            latestIdentity.checkInitialized()
                            val admobAppId = latestIdentity.admobAppId
                            storage.checkOnWorkerThread()
                            // When MeasurementUtils.appIdsChanged reports a change, all of
                            // storage.prefs() is cleared except measurement_enabled, which is read
                            // first and written back if present. Then the local store is reset,
                            // the service connection is closed and reopened, first open is set to
                            // this startTime and the instance id is dropped.
                            if (MeasurementUtils.appIdsChanged(
                                    gmpAppId,
                                    storedGmpAppId,
                                    admobAppId,
                                    storage.prefs().getString("admob_app_id", null)
                                )
                            ) {
                                MeasurementHost.verifyReady(logs)
                                logs.info.log("Rechecking which service to use due to a GMP App Id change")
                                storage.checkOnWorkerThread()
                                storage.checkOnWorkerThread()
                                val measurementEnabled: Boolean? = if (storage.prefs().contains("measurement_enabled")) {
                                    storage.prefs().getBoolean("measurement_enabled", true)
                                } else {
                                    null
                                }
                                val clearEditor = storage.prefs().edit()
                                clearEditor.clear()
                                clearEditor.apply()
                                if (measurementEnabled != null) {
                                    storage.checkOnWorkerThread()
                                    val restoreEditor = storage.prefs().edit()
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled)
                                    restoreEditor.apply()
                                }
                                host.requireLocalStore().resetData()
                                host.serviceClient.disconnectService()
                                host.serviceClient.connectService()
                                firstOpenPref.set(startTime)
                                instanceIdPref.set(null)
                            }
                            // The current ids are written after any reset, so the next start-up
                            // compares against them.
                            val currentGmpAppId = host.requireIdentity().gmpAppId()
                            storage.checkOnWorkerThread()
                            val gmpEditor = storage.prefs().edit()
                            gmpEditor.putString("gmp_app_id", currentGmpAppId)
                            gmpEditor.apply()
                            val savedIdentity = host.requireIdentity()
                            savedIdentity.checkInitialized()
                            val currentAdmobAppId = savedIdentity.admobAppId
                            storage.checkOnWorkerThread()
                            val admobEditor = storage.prefs().edit()
                            admobEditor.putString("admob_app_id", currentAdmobAppId)
                            admobEditor.apply()
                        }
                        // Without analytics storage consent, the instance id is dropped before it
                        // is handed to the frontend, which then receives null.
                        if (!storage.consent().isGranted(analyticsStorage)) {
                            instanceIdPref.set(null)
                        }
                        MeasurementHost.verifyActive(frontend)
                        frontend.setInstanceId(instanceIdPref.get())
                        MeasurementHost.verifyInitialized(utils)
                        // The remote config class is probed by loading it; a
                        // ClassNotFoundException leaves this false.
                        var hasRemoteConfig = false
                        try {
                            (utils.host as MeasurementHost).context.classLoader
                                .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
                            hasRemoteConfig = true
                        } catch (e: ClassNotFoundException) {
                        }
                        // Stored rollouts are cleared only when that class is absent and the
                        // rollout preference is non-empty.
                        if (!hasRemoteConfig && !TextUtils.isEmpty(rolloutPrefs.get())) {
                            MeasurementHost.verifyReady(logs)
                            logs.warning.log("Remote config removed with active feature rollouts")
                            rolloutPrefs.set(null)
                        }
                        // Same empty-ids test as storeAppIds, but here it ends the whole upload
                        // block. Collection state, the session timer and the service calls are
                        // therefore skipped for apps with neither id.
                        if (TextUtils.isEmpty(host.requireIdentity().gmpAppId())) {
                            val currentIdentity = host.requireIdentity()
                            currentIdentity.checkInitialized()
                            if (TextUtils.isEmpty(currentIdentity.admobAppId)) {
                                return@upload
                            }
                        }
                        val enabled = host.isEnabled()
                        val preferences = storage.preferences
                        // deferred_analytics_collection is written only when it is absent and the
                        // deactivated flag is not true, storing the inverse of isEnabled(). For
                        // example, an enabled host with no stored value writes false.
                        if (preferences == null || !preferences.contains("deferred_analytics_collection")) {
                            val deactivated = config.booleanMeta("firebase_analytics_collection_deactivated")
                            if (!(deactivated != null && deactivated)) {
                                storage.setDeferredCollection(!enabled)
                            }
                        }
                        if (enabled) {
                            MeasurementHost.verifyActive(frontend)
                            frontend.onCollectionEnabled()
                        }
                        val sessionManager = host.sessionManager
                        MeasurementHost.verifyActive(sessionManager)
                        // Starts the session timer, requests an instance id with a fresh empty
                        // reference, and queues a ServiceCall carrying the stored default params.
                        sessionManager.timer.start()
                        host.requireServiceClient().requestInstanceId(AtomicReference<String>())
                        val client = host.requireServiceClient()
                        val defaultParams = storage.defaultParams.get()
                        client.checkOnWorkerThread()
                        client.checkInitialized()
                        val appInfo = client.buildAppInfo(false)
                        client.enqueue(ServiceCall(client, appInfo, defaultParams, 17, false))
                    }
                }
                // Starts the trigger worker on a new plain Thread, under the same three checks
                // used for the receiver above.
                if (zzpn.zza() && config.isEnabled(null, FlagRegistry.triggerFlag)) {
                    MeasurementHost.verifyInitialized(utils)
                    utils.checkOnWorkerThread()
                    if (utils.receiverMode() == 1L) {
                        MeasurementHost.verifyActive(frontend)
                        val worker = TriggerWorker(0)
                        worker.frontend = frontend
                        Thread(worker).start()
                    }
                }
                // Set last, after every step above has returned, so it marks a completed start-up.
                storage.initCompleteFlag.set(true)
                return
            }
            // Kind 4: sets or removes a conditional for the app id in conditional.a, depending on
            // whether conditional.c.zza() is null. An app with no app info leaves the engine
            // unchanged.
            4 -> {
                val engine = (this.target as EngineBinder).engine
                engine.checkReady()
                val conditional = this.payload as zzae
                if (conditional.c.zza() == null) {
                    val appId: String = conditional.a
                    c0_2.i(appId)
                    val appInfo = engine.appInfoFor(appId)
                    if (appInfo != null) {
                        engine.removeConditional(conditional, appInfo)
                    }
                } else {
                    val appId = conditional.a
                    c0_2.i(appId)
                    val appInfo = engine.appInfoFor(appId)
                    if (appInfo != null) {
                        engine.setConditional(conditional, appInfo)
                    }
                }
                return
            }
            // Kind 5: passes the list in target, which may be null, to the frontend's handleItems.
            5 -> {
                (this.payload as Frontend).handleItems(this.target as MutableList<zzo>?)
                return
            }
            // Kind 6: replaces the identity's override app id. The app instance is cleared only
            // when a previous override existed and differs. For example, null to x clears nothing,
            // x to y clears, x to x clears nothing, and x to null clears.
            6 -> {
                val frontend = this.payload as Frontend
                val appId = this.target as String?
                val frontendHost = frontend.host as MeasurementHost
                val identity = frontendHost.requireIdentity()
                val previous = identity.overrideAppId
                val changed = previous != null && previous != appId
                identity.overrideAppId = appId
                if (changed) {
                    frontendHost.requireIdentity().clearAppInstance()
                }
                return
            }
            // Kind 7: answers a session id request. A session id is sent only when analytics
            // storage consent is granted, the session has not expired at the current time and the
            // stored id is non-zero. Otherwise the callback gets a null bundle; for example, a
            // stored id of 0 yields null.
            7 -> {
                val callback = this.payload as zzdo
                val frontend = this.target as Frontend
                val reader = frontend.consentReader()
                val frontendHost = frontend.host as MeasurementHost
                val sessionId: Long?
                if (!reader.storage().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    reader.zzj().notice.log("Analytics storage consent denied; will not get session id")
                    sessionId = null
                } else {
                    val readerStorage = reader.storage()
                    if (!readerStorage.isSessionExpired(System.currentTimeMillis()) && reader.storage().sessionIdPref.get() != 0L) {
                        sessionId = reader.storage().sessionIdPref.get()
                    } else {
                        sessionId = null
                    }
                }
                if (sessionId != null) {
                    val utils = frontendHost.utils
                    MeasurementHost.verifyInitialized(utils)
                    utils.sendLong(callback, sessionId)
                    return
                } else {
                    // A RemoteException from the callback is logged; no other exception is caught
                    // here.
                    try {
                        callback.zza(null as Bundle?)
                        return
                    } catch (e: RemoteException) {
                        val logs = frontendHost.logs
                        MeasurementHost.verifyReady(logs)
                        logs.error.log(
                            "getSessionId failed with exception",
                            e
                        )
                        return
                    }
                }
            }
            // Kind 8: sets collection from a nullable Boolean in payload, passing true as the
            // second argument.
            8 -> {
                (this.target as Frontend).setCollection(this.payload as Boolean?, true)
                return
            }
            // Kind 9: stores DMA consent from the frontend. The new settings replace the stored
            // ones only when their source ranks above the stored source; lower-ranked sources are
            // logged and dropped.
            9 -> {
                val frontend = this.target as Frontend
                val frontendHost = frontend.host as MeasurementHost
                val storage = frontend.storage()
                val settings = this.payload as DmaSettings
                storage.checkOnWorkerThread()
                storage.checkOnWorkerThread()
                val stored = DmaSettings.parse(storage.prefs().getString("dma_consent_settings", null as String?))
                val source = settings.source
                if (ConsentSettings.isHigherPriority(source, stored.source)) {
                    val edit = storage.prefs().edit()
                    edit.putString("dma_consent_settings", settings.serialized)
                    edit.apply()
                    frontend.zzj().verbose.log("Setting DMA consent(FE)", settings)
                    val client = frontendHost.requireServiceClient()
                    client.checkOnWorkerThread()
                    client.checkInitialized()
                    // After storing, a ClientTask(1) is queued when the client is local or
                    // serviceVersion() is at least 241200. Otherwise the client gets
                    // resetConnection(false) instead.
                    if (!client.isRemote() || client.utils().serviceVersion() >= 241200) {
                        val activeClient = frontendHost.requireServiceClient()
                        activeClient.checkOnWorkerThread()
                        activeClient.checkInitialized()
                        val task = ClientTask(1)
                        task.client = activeClient
                        activeClient.enqueue(task)
                    } else {
                        frontendHost.requireServiceClient().resetConnection(false)
                    }
                } else {
                    frontend.zzj().info.log(
                        "Lower precedence consent source ignored, proposed source",
                        source
                    )
                }
                return
            }
            // Kind 10: installs the event interceptor on the dynamite service's frontend. Setting
            // the same instance again skips the c0_2.k call, and the new value, which may be null,
            // is assigned afterwards in every case.
            10 -> {
                val frontend = (this.target as AppMeasurementDynamiteService).a.frontend
                MeasurementHost.verifyActive(frontend)
                val interceptor = this.payload as TaggedHolder?
                frontend.checkOnWorkerThread()
                frontend.checkInitialized()
                val current = frontend.eventInterceptor
                if (interceptor !== current) {
                    c0_2.k(
                        "EventInterceptor already set.",
                        current == null
                    )
                }
                frontend.eventInterceptor = interceptor
                return
            }
            11 -> {
                this.sendCurrentScreen()
                return
            }
            // Kind 12: handles a disconnect. Only a client that still holds a service clears it
            // and reconnects, so a repeated disconnect notice finds null and does nothing.
            12 -> {
                val client = (this.target as ClientConnection).client
                val componentName = this.payload as ComponentName?
                client.checkOnWorkerThread()
                if (client.service != null) {
                    client.service = null
                    client.zzj().verbose.log("Disconnected from device MeasurementService", componentName)
                    client.checkOnWorkerThread()
                    client.connectService()
                }
                return
            }
            // Kind 13: adds the task in target, which may be null, to the engine's pending list,
            // creating the list on first use, then calls flushPending().
            13 -> {
                val engine = this.payload as MeasurementEngine
                engine.checkReady()
                val task = this.target as Runnable?
                engine.zzl().checkOnWorkerThread()
                if (engine.pendingTasks == null) {
                    engine.pendingTasks = ArrayList()
                }
                engine.pendingTasks.add(task)
                engine.flushPending()
                return
            }
            // Kind 14: hands the loaded typeface, possibly null, to the font state's callback;
            // without a callback, the typeface is dropped.
            14 -> {
                val fontState = this.payload as FontLoadState
                val typeface = this.target as Typeface?
                val callback = fontState.callback as TypefaceCallback?
                if (callback != null) {
                    callback.onTypefaceReady(typeface)
                    return
                }
                return
            }
            // Kind 15: passes target, possibly null, to the consumer in payload.
            15 -> {
                (this.payload as ValueConsumer).accept(this.target)
                return
            }
            16 -> {
                this.completeFuture()
                return
            }
            17 -> {
                this.applyDeviceStatus()
                return
            }
            18 -> {
                this.applyAppStatus()
                return
            }
            else -> {
                // Else branch, reached by kind 19 from the token-refresh constructor: looks up the
                // FirebaseAuth instance for the app named in payload. When the instance's f is
                // non-null, the task returned by c gets a RefreshFailureListener holding this
                // runnable and 26. When f is null, nothing happens.
                val appName = this.payload as String?
                val firebaseAuth = FirebaseAuth.getInstance(AppLookup.byName(appName))
                val user = firebaseAuth.f
                if (user != null) {
                    val task = firebaseAuth.c(user)
                    TokenRefresher.LOG.info("Token refreshing started")
                    task.addOnFailureListener(
                        RefreshFailureListener(
                            this,
                            26
                        )
                    )
                    return
                }
                return
            }
        }
    }
}
