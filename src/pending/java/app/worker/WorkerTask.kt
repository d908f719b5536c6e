/*
 * Runs one of several unrelated background jobs behind a single Callable. A constructor fixes
 * taskId and payload, and call() switches on taskId, casts payload to the type that branch expects
 * and does the work. The jobs include saving product config to a file, lazily building a device
 * controller, probing a billing service for supported API levels and reporting the setup result,
 * flushing and queuing events, running a cancellable background worker, and capturing a view as a
 * Base64 JPEG. Most branches return null. The config, screenshot, preferences and id 11 branches
 * return values, and the fallback branch always throws.
 */
package app.worker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.core.os.OperationCanceledException
import billing.BillingConnection
import billing.BillingSetupTask
import billing.ErrorDetails
import billing.SetupResults
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.internal.play_billing.zzam
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zzig
import com.google.android.gms.internal.play_billing.zzjm
import com.google.android.gms.internal.play_billing.zzjo
import com.google.android.gms.internal.play_billing.zzjt
import com.google.android.gms.internal.play_billing.zzjv
import com.google.android.gms.measurement.internal.zzbf
import controller.DeviceController
import dispatch.DefaultStrategy
import dispatch.DispatchingFunction
import events.EventQueueManager
import events.QueuedEvent
import files.FileStore
import loader.BackgroundTask
import app.paging.DebugLog
import measurement.ImageJsonConverter
import measurement.MeasurementCore
import measurement.MeasurementServiceStub
import org.json.JSONObject
import productconfig.ConfigUtils
import products.ProductFetchTask
import app.common2.RemoteConfigManager
import tasks.TaskHolder
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class WorkerTask : Callable<Any?> {
    /**
     * Selects the branch of call(). Each branch casts payload to its own expected type, so a
     * taskId paired with the wrong kind of payload fails with ClassCastException.
     */
    val taskId: Int
    var payload: Any? = null

    constructor(rootView: View) {
        this.taskId = 9
        // The view is held weakly so that a pending screenshot task does not keep the view
        // hierarchy alive; branch 9 returns an empty string once the view has been collected.
        this.payload = WeakReference<View>(rootView)
    }

    constructor(base : MeasurementServiceStub, measurement : zzbf, packageName : String) {
        this.taskId = 12
        // Id 12 has no branch of its own, so call() sends it to the else branch.
        this.payload = base
    }

    constructor() {
        this.taskId = 11
        this.payload = null
    }

    /**
     * The general form for the other ids; the caller must pass a payload that matches the chosen
     * branch's cast.
     */
    constructor(payload: Any?, taskId: Int ) {
        this.taskId = taskId
        this.payload = payload
    }

    override fun call(): Any? {
        when (this.taskId) {
            0 -> {
                val modeMappings: ModeMappings = this.payload as ModeMappings
                // Locks on the payload object itself, so the refresh, the reset check and the
                // counter reset happen as one step relative to any other code synchronizing on the
                // same instance.
                synchronized(modeMappings) {
                    if ((this.payload as ModeMappings).activeHandle != null) {
                        (this.payload as ModeMappings).refresh()
                        if ((this.payload as ModeMappings).shouldReset()) {
                            (this.payload as ModeMappings).reset()
                            (this.payload as ModeMappings).counter = 0
                        }
                    }
                }
                return null
            }

            1 -> {
                val remoteConfigManager = this.payload as RemoteConfigManager
                val cfg = remoteConfigManager.config as CleverTapInstanceConfig
                return try {
                    val tmpCache: MutableMap<String, Any?> =
                        HashMap<String, Any?>(remoteConfigManager.cache as Map<String, Any?>)
                    // This key is dropped before writing, so it never reaches the saved JSON.
                    tmpCache.remove("fetch_min_interval_seconds")
                    val backup = remoteConfigManager.vectorState as FileStore
                    val json = JSONObject(tmpCache)
                    // The directory name joins a fixed prefix, cfg.a and the context string; the
                    // file name is always config_settings.json.
                    backup.writeInternalFile(
                        json,
                        "Product_Config_" + cfg.a + "_" + (remoteConfigManager.context as String?),
                        "config_settings.json"
                    )
                    java.lang.Boolean.TRUE
                } catch (t: Exception) {
                    // Any failure is logged and reported as FALSE instead of being thrown, so
                    // callers check the returned Boolean rather than catching.
                    t.printStackTrace()
                    cfg.c()
                    DebugLog.logMessage(
                        ConfigUtils.getLogTag(cfg),
                        "UpdateConfigToFile failed: " + t.localizedMessage
                    )
                    java.lang.Boolean.FALSE
                }
            }

            2 -> {
                val dispatchingFunction: DispatchingFunction = this.payload as DispatchingFunction
                val lock = dispatchingFunction.sharedState.lock
                // The null check and the creation both happen under the shared lock, so concurrent
                // runs create at most one controller.
                synchronized(lock) {
                    if (dispatchingFunction.controller == null) {
                        // Without a device id no controller is built and the field stays null, so
                        // a later run can try again.
                        if (dispatchingFunction.deviceInfo.getDeviceId() != null) {
                            dispatchingFunction.controller = DeviceController(
                                dispatchingFunction.config,
                                dispatchingFunction.deviceInfo.getDeviceId(),
                                dispatchingFunction.storeRegistry.storeFor(dispatchingFunction.context),
                                dispatchingFunction.sharedState,
                                dispatchingFunction.callbacks,
                                DefaultStrategy.INSTANCE
                            )
                        } else if (dispatchingFunction.config.c().debugLevel >= 0) {
                            Log.i("CleverTap", "CRITICAL : No device ID found!")
                        }
                    }
                }
                return null
            }

            3 -> {
                val target: androidx.lifecycle.b_2 = this.payload as androidx.lifecycle.b_2
                target.D(target.d as String?)
                return null
            }

            4 -> {
                val setupTask: BillingSetupTask = this.payload as BillingSetupTask
                val connection: BillingConnection = setupTask.client
                val connectionLock: Any = connection.lock
                val isBillingSupportedRequest = synchronized(connectionLock) {
                    // State 3 ends the task at once with no setup result. Otherwise
                    // isBillingSupportedRequest records whether the state was 1, and that flag
                    // later chooses which event gets logged.
                    if (connection.connectionState == 3) {
                        return null
                    }
                    connection.connectionState == 1
                }
                val accountIdExtraArgs: Bundle?
                if (!TextUtils.isEmpty(null)) {
                    accountIdExtraArgs = Bundle()
                    accountIdExtraArgs.putString("accountName", null)
                    zzc.zzc(accountIdExtraArgs, connection.versionName, connection.versionCode, connection.sessionId)
                } else accountIdExtraArgs = null
                var getBillingConfigResultCode: zzie = zzie.REASON_UNSPECIFIED
                // The service reference is read under the lock and then used outside it.
                val service: zzam? = synchronized(connection.lock) { connection.service }
                // A missing service resets the state to 0 and finishes the setup as DISCONNECTED
                // with the SERVICE_RESET_TO_NULL reason.
                if (service == null) {
                    connection.setConnectionState(0)
                    val retryCount: Int = setupTask.retryCount
                    val reason =
                        zzie.SERVICE_RESET_TO_NULL
                    val result =
                        SetupResults.DISCONNECTED
                    connection.logFailure(retryCount, reason, result)
                    setupTask.finishSetup(result)
                } else {
                    val packageName: String = connection.applicationContext.packageName
                    var responseCode = 3
                    try {
                        // Probe downwards for the highest API level that supports subscriptions.
                        var subscriptionLevel: Int = 25
                        while (true) {
                            // The loop stops at the first level that answers 0; if no level from
                            // 25 down to 3 does, the level becomes 0. For example, a service that
                            // first answers 0 at 17 leaves subscriptionLevel at 17 and
                            // subscriptionsSupported true.
                            if (subscriptionLevel < 3) {
                                subscriptionLevel = 0
                                break
                            }
                            if (accountIdExtraArgs == null) {
                                responseCode = service.zzw(subscriptionLevel, packageName, "subs")
                            } else {
                                responseCode = service.zzc(subscriptionLevel, packageName, "subs", accountIdExtraArgs)
                            }
                            if (responseCode == 0) {
                                zzc.zzm("BillingClient", "highestLevelSupportedForSubs: $subscriptionLevel")
                                break
                            }
                            subscriptionLevel--
                        }
                        connection.subscriptionsSupported = subscriptionLevel >= 3
                        if (subscriptionLevel < 3) {
                            getBillingConfigResultCode = zzie.SUBSCRIPTIONS_NOT_SUPPORTED
                            zzc.zzm(
                                "BillingClient",
                                "In-app billing API does not support subscription on this device."
                            )
                        }

                        run {
                            var inAppLevel = 25
                            // The same downward probe runs for in-app purchases, but inAppApiLevel
                            // is set only on success, so when every level fails it keeps its
                            // earlier value. In that case responseCode holds the last answer, the
                            // one from level 3.
                            while (inAppLevel >= 3) {
                                if (accountIdExtraArgs == null) {
                                    responseCode = service.zzw(inAppLevel, packageName, "inapp")
                                } else {
                                    responseCode = service.zzc(
                                        inAppLevel,
                                        packageName,
                                        "inapp",
                                        accountIdExtraArgs
                                    )
                                }
                                if (responseCode == 0) {
                                    connection.inAppApiLevel = inAppLevel
                                    zzc.zzm("BillingClient", "mHighestLevelSupportedForInApp: $inAppLevel")
                                    break
                                }
                                --inAppLevel
                            }
                        }

                        connection.inAppApiLevel = connection.inAppApiLevel
                        // Each flag is true when the in-app level reaches its threshold; for
                        // example, a level of 21 sets the 21 flag and every lower one, and leaves
                        // the 24 and 26 flags false.
                        connection.supportsApiLevel26 = connection.inAppApiLevel >= 26
                        connection.supportsApiLevel24 = connection.inAppApiLevel >= 24
                        connection.supportsApiLevel21 = connection.inAppApiLevel >= 21
                        connection.supportsApiLevel20 = connection.inAppApiLevel >= 20
                        connection.supportsApiLevel19 = connection.inAppApiLevel >= 19
                        connection.supportsApiLevel17 = connection.inAppApiLevel >= 17
                        connection.supportsApiLevel16 = connection.inAppApiLevel >= 16
                        connection.supportsApiLevel15 = connection.inAppApiLevel >= 15
                        connection.supportsApiLevel14 = connection.inAppApiLevel >= 14
                        connection.supportsApiLevel9 = connection.inAppApiLevel >= 9
                        connection.supportsApiLevel6 = connection.inAppApiLevel >= 6
                        if (connection.inAppApiLevel < 3) {
                            getBillingConfigResultCode =
                                zzie.ONE_TIME_PRODUCT_NOT_SUPPORTED
                            zzc.zzn(
                                "BillingClient",
                                "In-app billing API version 3 is not supported on this device."
                            )
                        }

                        // Receives the response from the last in-app probe, not from the
                        // subscription probe.
                        BillingConnection.handleResponseCode(connection, responseCode)
                    } catch (eDead: DeadObjectException) {
                        zzc.zzo(
                            "BillingClient",
                            "Exception while checking if billing is supported; try to reconnect",
                            eDead
                        )
                        // Every failure path resets the state to 0, logs its own reason together
                        // with isBillingSupportedRequest, finishes the setup and returns.
                        connection.setConnectionState(0)
                        setupTask.logSetupFailure(
                            SetupResults.DISCONNECTED,
                            zzie.IS_BILLING_SUPPORTED_DEAD_OBJECT_EXCEPTION,
                            null, isBillingSupportedRequest
                        )
                        setupTask.finishSetup(SetupResults.DISCONNECTED)
                        return null
                    } catch (eRemote: RemoteException) {
                        zzc.zzo(
                            "BillingClient",
                            "Exception while checking if billing is supported; try to reconnect",
                            eRemote
                        )
                        connection.setConnectionState(0)
                        setupTask.logSetupFailure(
                            SetupResults.SERVICE_ERROR,
                            zzie.IS_BILLING_SUPPORTED_REMOTE_EXCEPTION,
                            null, isBillingSupportedRequest
                        )
                        setupTask.finishSetup(SetupResults.SERVICE_ERROR)
                        return null
                    } catch (eSerice: SecurityException) {
                        zzc.zzo(
                            "BillingClient",
                            "Exception while checking if billing is supported; try to reconnect",
                            eSerice
                        )
                        connection.setConnectionState(0)
                        setupTask.logSetupFailure(
                            SetupResults.SERVICE_ERROR,
                            zzie.IS_BILLING_SUPPORTED_SECURITY_EXCEPTION,
                            null, isBillingSupportedRequest
                        )
                        setupTask.finishSetup(SetupResults.SERVICE_ERROR)
                        return null
                    } catch (eException: Exception) {
                        zzc.zzo(
                            "BillingClient",
                            "Exception while checking if billing is supported; try to reconnect",
                            eException
                        )
                        connection.setConnectionState(0)
                        setupTask.logSetupFailure(
                            SetupResults.SERVICE_ERROR,
                            zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION,
                            ErrorDetails.describe(eException), isBillingSupportedRequest
                        )
                        setupTask.finishSetup(SetupResults.SERVICE_ERROR)
                        return null
                    }
                    // A nonzero in-app answer means billing is unavailable. The logged reason is
                    // REASON_UNSPECIFIED unless a probe above set a more specific one. A device
                    // that lacks only subscriptions still gets past this check when the in-app
                    // probe answered 0.
                    if (responseCode != 0) {
                        setupTask.logSetupFailure(
                            SetupResults.BILLING_UNAVAILABLE, getBillingConfigResultCode,
                            null,
                            isBillingSupportedRequest
                        )
                        setupTask.finishSetup(SetupResults.BILLING_UNAVAILABLE)
                        return null
                    }
                    // Logging failures are caught and only reported, so the setup still finishes
                    // with OK.
                    try {
                        val elapsed: Long? =
                            setupTask.elapsedTime(isBillingSupportedRequest)
                        // The flag read under the lock chooses the event. When it is set, the
                        // event is built from the retry count and, when known, the elapsed time;
                        // otherwise it is built from a status of 0 and the elapsed time.
                        if (isBillingSupportedRequest) {
                            val eventBuilder: zzhz = zzib.zzc()
                            eventBuilder.zzo(6)
                            val detailsBuilder: zzjt = zzjv.zzc()
                            detailsBuilder.zza(setupTask.retryCount > 0)
                            detailsBuilder.zzl(setupTask.retryCount)
                            if (elapsed != null) {
                                detailsBuilder.zzm(elapsed)
                            }
                            eventBuilder.zzn(detailsBuilder)
                            connection.logBillingEvent(eventBuilder.zze() as zzib)
                        } else {
                            val inAppBuilder: zzjm = zzjo.zzc()
                            val statusBuilder: zzic = zzig.zzc()
                            statusBuilder.zzo(0)
                            inAppBuilder.zza(statusBuilder)
                            if (elapsed != null) {
                                inAppBuilder.zzl(elapsed)
                            }
                            connection.billingLogger.logConnectionEvent(inAppBuilder.zze() as zzjo)
                        }
                    } catch (ee: Throwable) {
                        zzc.zzo("BillingClient", "Unable to log.", ee)
                    }
                    setupTask.finishSetup(SetupResults.OK)
                }
                return null
            }

            5 -> {
                val eventQueueManager: EventQueueManager = this.payload as EventQueueManager
                val config: CleverTapInstanceConfig = eventQueueManager.config
                // Errors are logged rather than thrown, so a failed flush does not reach the
                // executor.
                try {
                    config.c()
                    DebugLog.logMessage(config.a, "Queuing daily events")
                    eventQueueManager.flushQueue(null, false)
                } catch (t: Throwable) {
                    config.c()
                    DebugLog.logError(config.a, "Daily profile sync failed", t)
                }
                return null
            }

            6 -> {
                // The holder's task must be a QueuedEvent whose manager is an EventQueueManager.
                // The context is tracked, the manager is prepared, and then the event is queued,
                // in that order.
                val queuedEvent = (this.payload as TaskHolder).task as QueuedEvent
                (queuedEvent.manager as EventQueueManager).tracker.track(queuedEvent.context)
                val manager = queuedEvent.manager as EventQueueManager
                manager.prepare()
                manager.queueEvent(
                    queuedEvent.context,
                    queuedEvent.event as JSONObject?, queuedEvent.eventType
                )
                return null
            }

            7 -> {
                val task: BackgroundTask = this.payload as BackgroundTask
                val atomicBoolean: AtomicBoolean = task.cancelled
                // This is set before any work runs, so observers can tell the task has started.
                task.taskInvoked.set(true)
                try {
                    // Moves the thread to a lower priority; in Android, larger priority values
                    // mean lower priority.
                    android.os.Process.setThreadPriority(10)
                    try {
                        task.worker.doWork()
                    } catch (oce: OperationCanceledException) {
                        // A cancellation exception is swallowed only when the task was already
                        // cancelled; otherwise it is rethrown and handled as a failure.
                        if (!atomicBoolean.get()) {
                            throw oce
                        }
                    }
                    Binder.flushPendingCommands()
                } catch (th: Throwable) {
                    // Any failure marks the task cancelled before the error is rethrown.
                    atomicBoolean.set(true)
                    throw th
                } finally {
                    // Runs on success and on failure, so a result is always posted, with null as
                    // its value.
                    task.postResult(null)
                }
                return null
            }

            8 -> {
                val productFetchTask: ProductFetchTask = this.payload as ProductFetchTask
                ProductFetchTask.fetch(productFetchTask, productFetchTask.request)
                return null
            }

            9 -> {
                // A collected view, or one not yet laid out with zero width or height, yields an
                // empty string; createBitmap rejects a zero dimension.
                val rootView: View? = (this.payload as WeakReference<*>).get() as View?
                if (rootView != null && rootView.width != 0 && rootView.height != 0) {
                    // RGB_565 uses 2 bytes per pixel, so a 1080 by 1920 view needs 4,147,200 bytes
                    // before compression.
                    val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.RGB_565)
                    rootView.draw(Canvas(bitmap))
                    val baos = ByteArrayOutputStream()
                    // A quality of 10 out of 100 keeps the JPEG small at the cost of detail, and
                    // the compressed bytes are returned Base64-encoded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos)
                    return Base64.encodeToString(baos.toByteArray(), 2)
                }
                return ""
            }

            10 -> {
                val context = this.payload as Context

                // Mode 0 is private access, and the SharedPreferences object itself is the
                // returned result.
                val preferences = context.getSharedPreferences(
                    "google_sdk_flags", 0
                )

                return preferences
            }

            11 -> {

                val converter = payload as ImageJsonConverter

                return zzr(converter.source)
            }
            else -> {
                // Id 12 and any unknown id end up here. The readiness checks run, and then the
                // branch always throws, so it never returns a value.
                val core: MeasurementCore = (this.payload as MeasurementServiceStub).service
                core.ensureReady()
                val dataStore = core.dataStore
                MeasurementCore.checkInitialized(dataStore)
                dataStore.verifyAccess()
                throw IllegalStateException("Unexpected call on client side")
            }
        }
    }

}
