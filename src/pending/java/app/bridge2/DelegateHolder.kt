/*
 * Bundles many unrelated roles into one class: the integer type picks the role an instance plays,
 * and delegate holds the object that role forwards to. Many methods cast delegate to the class
 * their role expects, so calling a method on an instance built for another role throws
 * ClassCastException. The typed constructors set type and delegate together, while the Int
 * constructor builds its own delegate for the font and logging roles. Bitmap downloads chain two
 * holders: one built around another holder normalizes the path and passes the other holder's
 * result through a fallback step, and a type 8 holder does the HTTP fetch.
 */
package app.bridge2

import android.content.ComponentName
import android.content.Context
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.media3.exoplayer.drm.DrmSession
import app.account.EmailVacantDataSource
import app.bitmap.BitmapDownloadRequest
import app.bitmap.BitmapResult
import app.bitmap.BitmapStatus
import app.bitmap.BitmapStreamReader
import app.bitmap.NetworkUtils
import app.bridge.CastRemotePlayerHolder
import app.common.CastEvent
import app.common.CodecCryptoConfig
import app.common.DelegateType
import app.common.FontFamily
import app.common.HashUtils
import app.common.SessionEventMapper
import app.common.StatusListener
import playback.TrackSkippingManager
import app.common.TransportEvent
import app.common2.RemoteConfigManager
import app.core.BitmapDownloader
import app.core.ControllerBundle
import app.core.DeviceInfo
import app.core.PushFactory
import app.core.StoreFactory
import app.coroutines.AppFlagsRepository
import app.events.SubscriptionMapping
import app.fetch.RegistrationPromptManager
import app.layout.InspectorViewModel
import app.log.DebugLogAlias
import app.paging.DebugLog
import app.playback.monitor.ParallelStreamingDetector
import app.playback2.ConfigRepositoryImpl
import app.premium.flow.VectorHolder
import playback.PlaybackInfoProducer
import arrays.ArrayUtils
import callbacks.SuccessCallback
import codec.CodecInputQueue
import com.appsflyer.AppsFlyerConversionListener
import com.obrezo.jr.R
import com.google.android.gms.common.f_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import control.Startable
import crash.CrashController
import crash.CrashReporter
import drm.DrmEventDispatcher
import factory.InstanceFactory
import fonts.FontFamilyList
import fonts.FontSource
import fonts.FontWeight
import fonts.TypefaceLoaderApi28
import inflation.ViewCreator
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import jobs.DeferredValue
import media.MediaConstants
import options.ClientOptions
import recovery.RecoveryState
import results.ResultValue
import services.ServiceClient
import sessions.SessionEvent
import settings.ApplicationSettings
import split.SplitIterator
import split.SplitStrategy
import transport.TransportHolder
import typeface.BaseTypefaceLoader
import typography.FontBuilder
import app.player.session.LayoutTarget

/**
 * Implements the interfaces of every role at once, so any instance type-checks as each of them
 * even when its delegate suits only one role.
 */
open class DelegateHolder : CodecInputQueue, SuccessContinuation<Any?, Void>, SuccessCallback, Startable, ViewCreator,
    InstanceFactory, SplitStrategy, AppsFlyerConversionListener {

    // Selects which of the merged behaviours this instance provides.
    @JvmField
    val type: Int

    /**
     * Untyped target of the current role. The Int constructor leaves it null for type 7. A cast to
     * a non-null class throws when it is null or holds another role's object.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * General constructor: stores any delegate with any type, without checking that the two belong
     * together.
     */
    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * Passes this instance to SplitIterator as the strategy, together with the given splitter and
     * sequence; neither type nor delegate is read here.
     */
    override fun iterator(splitter: RecoveryState, sequence: CharSequence): Iterator<*> {
        return SplitIterator(this, splitter, sequence, 0)
    }

    /**
     * Codec role: delegate must be a MediaCodec, and the bundle goes straight through to it.
     */
    override fun setParameters(bundle: Bundle) {
        (delegate as MediaCodec).setParameters(bundle)
    }

    /**
     * Passes offset 0 to MediaCodec, so encrypted data must start at the beginning of the input
     * buffer; the framework crypto info is taken from hashUtils.
     */
    override fun queueSecureInputBuffer(index: Int, hashUtils: HashUtils, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, hashUtils.frameworkCryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Reorders the arguments for MediaCodec.queueInputBuffer(index, offset, size, time, flags)
     * with the offset fixed at 0, so data must start at buffer position 0.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Both queue methods hand buffers to the codec directly, so there is nothing pending to wait
     * for.
     */
    override fun awaitQueueing() {}

    /**
     * Factory role: delegate must be a RecoveryState whose component and options fields build the
     * client, and a new ServiceClient is returned on every call.
     */
    override fun create(): Any? {
        val recoveryState = delegate as RecoveryState
        return ServiceClient(recoveryState.component as f_2, recoveryState.options as ClientOptions)
    }

    /**
     * Nothing is buffered in this holder, so there is nothing to discard.
     */
    override fun flush() {}

    /**
     * DRM-session role: the dispatcher is ignored, and the getters below return fixed values apart
     * from the error, which is taken from delegate.
     */
    fun acquire(eventDispatcher: DrmEventDispatcher?) {}

    /**
     * Returns normally only when delegate is a LayoutTarget; otherwise the cast throws.
     */
    fun checkDelegate() {
        delegate as LayoutTarget
    }

    fun getCryptoConfig(): CodecCryptoConfig? {
        return null
    }

    /**
     * The error is the delegate itself: a holder built around a DrmSessionException reports it,
     * and one built around null reports no error.
     */
    fun getError(): DrmSession.DrmSessionException? {
        return delegate as DrmSession.DrmSessionException?
    }

    /**
     * Fixed nil UUID; no scheme is chosen from the delegate.
     */
    fun getUuid(): UUID {
        return MediaConstants.NIL_UUID
    }

    /**
     * Constant, whatever the delegate holds.
     */
    fun getState(): Int {
        return 1
    }

    /**
     * Two roles share this method. Type 8 downloads over HTTP through a BitmapDownloader delegate.
     * Every other type fixes up the path, forwards to a delegate holder and passes its result
     * through PushFactory's fallback.
     */
    fun downloadBitmap(request: BitmapDownloadRequest): BitmapResult {
        when (type) {
            8 -> {
                DebugLog.logVerbose("handling bitmap download request in BitmapDownloadRequestHandler....")
                val notificationIconPath = request.notificationIconPath
                val applicationContext = request.applicationContext
                // A null or blank path ends here with status NO_IMAGE, before any network check.
                if (notificationIconPath == null || notificationIconPath.isBlank()) {
                    return BitmapResult(null, BitmapStatus.NO_IMAGE, -1L, null)
                }
                val collapsed = notificationIconPath.replace("///", "/").replace("//", "/")
                val url = collapsed.replace("http:/", "http://").replace("https:/", "https://")
                // A null context skips the connectivity check and goes straight to the download.
                if (applicationContext != null && !NetworkUtils.isNetworkAvailable(applicationContext)) {
                    DebugLog.logVerbose("Network connectivity unavailable. Not downloading bitmap. URL was: " + url)
                    return BitmapResult(null, BitmapStatus.NO_NETWORK, -1L, null)
                }
                val bitmapDownloader = delegate as BitmapDownloader
                DebugLog.logVerbose("initiating bitmap download in BitmapDownloader....")
                // The start time is kept on the downloader and later passed to the stream reader
                // together with the response.
                bitmapDownloader.downloadStartTime = System.currentTimeMillis()
                // Default result, so any path that sets nothing else reports DOWNLOAD_FAILED.
                var bitmapResult = BitmapResult(null, BitmapStatus.DOWNLOAD_FAILED, -1L, null)
                try {
                    val httpURLConnection = bitmapDownloader.createConnection(URL(url))
                    // Stored before connect, so the disconnect step below can reach it even if
                    // connect or reading throws.
                    bitmapDownloader.connection = httpURLConnection
                    httpURLConnection.connect()
                    // Any status other than 200, including other 2xx codes, is treated as a
                    // failure.
                    if (httpURLConnection.responseCode != 200) {
                        DebugLog.logDebug("File not loaded completely not going forward. URL was: " + url)
                        bitmapResult = BitmapResult(null, BitmapStatus.DOWNLOAD_FAILED, -1L, null)
                    } else {
                        DebugLog.logVerbose("Downloading " + url + "....")
                        val contentLength = httpURLConnection.contentLength
                        // sizeConstraint is read as (enabled, max bytes). With (true, 5000), a
                        // reported length of 6000 is rejected, but a length of -1 (unknown) passes
                        // because -1 > 5000 is false.
                        val pair = bitmapDownloader.sizeConstraint as Pair<*, *>
                        val limitEnabled = pair.first as Boolean
                        val maxSize = (pair.second as Number).toInt()
                        if (limitEnabled && contentLength > maxSize) {
                            DebugLog.logVerbose("Image size is larger than " + maxSize + " bytes. Cancelling download!")
                            bitmapResult = BitmapResult(null, BitmapStatus.SIZE_LIMIT_EXCEEDED, -1L, null)
                        } else {
                            // Decoding and the final result are left to the stream reader, which
                            // also receives the connection and start time.
                            val bitmapStreamReader = bitmapDownloader.streamReader as BitmapStreamReader
                            val inputStream = httpURLConnection.inputStream
                            bitmapResult = bitmapStreamReader.decodeBitmap(inputStream, httpURLConnection, bitmapDownloader.downloadStartTime)
                        }
                    }
                } catch (th: Throwable) {
                    // Any throwable, such as a malformed URL or an I/O error, becomes
                    // DOWNLOAD_FAILED instead of propagating.
                    DebugLog.logVerbose("Couldn't download the notification icon. URL was: " + url)
                    th.printStackTrace()
                    bitmapResult = BitmapResult(null, BitmapStatus.DOWNLOAD_FAILED, -1L, null)
                }
                // Disconnect runs after every download attempt; a failure here is only logged and
                // does not change the result.
                try {
                    (bitmapDownloader.connection as HttpURLConnection).disconnect()
                } catch (th2: Throwable) {
                    DebugLog.logError("Couldn't close connection!", th2)
                }
                return bitmapResult
            }
            else -> {
                DebugLog.logVerbose("handling bitmap download request in NotificationBitmapDownloadRequestHandler....")
                val notificationIconPath = request.notificationIconPath
                val fallbackToDefault = request.fallbackToDefault
                val applicationContext = request.applicationContext
                // Blank paths still go through the fallback step, so the fallback flag and context
                // are applied to the NO_IMAGE result as well.
                if (notificationIconPath == null || notificationIconPath.isBlank()) {
                    return PushFactory.getDownloadedBitmapPostFallback(
                        fallbackToDefault,
                        applicationContext,
                        BitmapResult(null, BitmapStatus.NO_IMAGE, -1L, null)
                    )
                }
                // A path that does not start with "http" (case-sensitive) is treated as a bare
                // icon name and gets a fixed host prefix. The request is changed in place, so the
                // caller's object sees the new path, and the type 8 branch later collapses the
                // double slash in that prefix.
                if (!notificationIconPath.startsWith("http", false)) {
                    request.notificationIconPath = "http://static.wizrocket.com/android/ico//" + notificationIconPath
                }
                // delegate must be another holder, such as one built around a BitmapDownloader,
                // which does the actual download; its result then goes through the fallback.
                return PushFactory.getDownloadedBitmapPostFallback(
                    fallbackToDefault,
                    applicationContext,
                    (delegate as DelegateHolder).downloadBitmap(request)
                )
            }
        }
    }

    /**
     * delegate must be a FontFamily whose get() yields a CastEvent that is also a TransportHolder.
     * The session event is scheduled on the named transport with a json mapper, and this holder is
     * wrapped as the status listener.
     */
    fun sendSessionEvent(sessionEvent: SessionEvent) {
        val castEvent = (delegate as FontFamily).get() as CastEvent
        val sessionEventMapper = SessionEventMapper("json")
        val listener = StatusListener(this, 10)
        (castEvent as TransportHolder).getTransport("FIREBASE_APPQUALITY_SESSION", sessionEventMapper, listener)
            .schedule(TransportEvent(null, sessionEvent, DelegateType.DEFAULT, null), SubscriptionMapping(9))
    }

    /**
     * The non-null assertion throws NullPointerException for a null value before the deferred
     * value is touched.
     */
    fun completeWith(value: ResultValue?) {
        val deferredValue = delegate as DeferredValue
        deferredValue.complete(value!!)
    }

    /**
     * The attribution callbacks only log their payload through the DebugLogAlias that the Int
     * constructor's type 20 branch creates.
     */
    override fun onAppOpenAttribution(map: Map<String, String>?) {
        (delegate as DebugLogAlias).log("OnAppOpenAttribution = " + map)
    }

    override fun onAttributionFailure(str: String?) {
        (delegate as DebugLogAlias).log("OnAttributionFailure = " + str)
    }

    override fun onConversionDataFail(str: String?) {
        (delegate as DebugLogAlias).log("OnConversionDataFail = " + str)
    }

    override fun onConversionDataSuccess(map: Map<String, Any>?) {
        (delegate as DebugLogAlias).log("OnConversionDataSuccess = " + map)
    }

    /**
     * Type 13 tries each class prefix in turn and keeps the first view produced; any other type
     * forwards to a Factory2 delegate.
     */
    override fun onCreateView(view: View?, name: String, context: Context, attributeSet: AttributeSet?): View? {
        when (type) {
            13 -> {
                val inspectorViewModel = delegate as InspectorViewModel
                var createdView: View? = null
                // A prefix is skipped when its class is missing or the creator returns null, and
                // the loop stops at the first non-null view. With prefixes {A, B}, if A throws
                // ClassNotFoundException and B returns a view, B's view is used.
                for (prefix in InspectorViewModel.classPrefixes as Set<String>) {
                    try {
                        createdView = inspectorViewModel.createView(name, prefix, attributeSet)
                        if (createdView == null) {
                            continue
                        }
                    } catch (e: ClassNotFoundException) {
                        continue
                    }
                    break
                }
                // When no prefix yields a view, InspectorViewModel.inflateFallback is called with
                // the bare name.
                return createdView ?: InspectorViewModel.inflateFallback(inspectorViewModel, name, attributeSet)
            }
            else -> {
                // Without attributes no view is made here; returning null lets LayoutInflater fall
                // back to its default creation.
                if (attributeSet != null) {
                    return (delegate as LayoutInflater.Factory2).onCreateView(view, name, context, attributeSet)
                }
                return null
            }
        }
    }

    /**
     * Runs once the device ID is known. Each store and component that needs the ID is created only
     * if it is not set yet, so a repeated call does not recreate one that already exists.
     */
    override fun onSuccess(result: Any?) {
        // The ID may be null. A null ID is passed on to the store and in-app setup, is refused by
        // product config, and finally triggers handleMissingDeviceId.
        val deviceId = result as String?
        val deviceInfo = delegate as DeviceInfo
        val config = deviceInfo.config
        config.c()
        DebugLog.logWithSuffix(config.a + ":async_deviceID", "DeviceID initialized successfully!" + Thread.currentThread())
        // The bundle is looked up from the delegate's context and config; the rest of the method
        // works on the bundle's controller manager rather than on the delegate.
        val controllerBundle = ControllerBundle.getInstance(deviceInfo.context, config)
        val context = controllerBundle.context
        val controllerManager = controllerBundle.controllerManager
        val accountId = controllerManager.config.a
        // When controllers are not set, nothing below runs, including the missing-ID handling.
        if (controllerManager.controllers == null) {
            controllerBundle.logger()
            DebugLog.logWithSuffix(accountId + ":async_deviceID", "ControllerManager not set yet! Returning from deviceIDCreated()")
            return
        }
        val vectorUpdater = controllerManager.stores
        val inAppResponse = controllerManager.inAppResponse
        // Shared store setup runs before either store is created.
        StoreFactory.shared.initialize()
        // Each newly created store is also added to a list held in the manager's callbacks.
        if (vectorUpdater.inAppTransport == null) {
            val inAppTransport = StoreFactory.createInAppTransport(context, inAppResponse, deviceId, accountId)
            vectorUpdater.inAppTransport = inAppTransport
            (controllerBundle.controllerManager.callbacks.e as ArrayList<Any?>).add(inAppTransport)
        }
        if (vectorUpdater.vectorHolder == null) {
            // The storage key is built from the device and account IDs, so the opened storage
            // depends on both.
            val storageKey = StoreFactory.storageKey(2, deviceId, accountId)
            val vectorHolder = VectorHolder(StoreFactory.openStorage(context, storageKey))
            vectorUpdater.vectorHolder = vectorHolder
            (controllerBundle.controllerManager.callbacks.e as ArrayList<Any?>).add(vectorHolder)
        }
        // inAppFc is built here from the context, config, device ID, stores and environment.
        if (controllerBundle.controllerManager.controllers.inAppFc == null) {
            controllerBundle.logger()
            DebugLog.logWithSuffix(accountId + ":async_deviceID", "Initializing InAppFC after Device ID Created = " + deviceId)
            val controllerManager2 = controllerBundle.controllerManager
            controllerManager2.controllers.inAppFc = androidx.lifecycle.b_2(
                controllerBundle.context,
                controllerManager2.config,
                deviceId,
                controllerManager2.stores,
                controllerManager2.environment
            )
        }
        val featureFlagManager = controllerBundle.controllerManager.controllers.featureFlags
        // Feature flags receive the ID only when they have none yet and are not initialized, so a
        // device ID that is already set is never overwritten.
        if (featureFlagManager != null && TextUtils.isEmpty(featureFlagManager.deviceId as String?)) {
            controllerBundle.logger()
            DebugLog.logWithSuffix(accountId + ":async_deviceID", "Initializing Feature Flags after Device ID Created = " + deviceId)
            if (!featureFlagManager.initialized) {
                featureFlagManager.deviceId = deviceId
                featureFlagManager.initialize()
            }
        }
        val syncManager = controllerBundle.controllerManager.controllers.productConfig
        if (syncManager != null) {
            val remoteConfigManager = syncManager.settings as RemoteConfigManager
            if (TextUtils.isEmpty(remoteConfigManager.deviceId as String?)) {
                controllerBundle.logger()
                DebugLog.logWithSuffix(accountId + ":async_deviceID", "Initializing Product Config after Device ID Created = " + deviceId)
                // Product config also refuses an empty ID; its initialized AtomicBoolean is only
                // read here, not set.
                if (!(syncManager.initialized as java.util.concurrent.atomic.AtomicBoolean).get() && !TextUtils.isEmpty(deviceId)) {
                    remoteConfigManager.deviceId = deviceId
                    syncManager.initialize()
                }
            }
        }
        controllerBundle.logger()
        DebugLog.logWithSuffix(accountId + ":async_deviceID", "Got device id from DeviceInfo, notifying user profile initialized to SyncListener")
        val callbacks = controllerBundle.controllerManager.callbacks
        // Handling of a missing ID is left to the DeviceInfo held in the callbacks; with a
        // non-null ID the method ends after the log.
        if (deviceId == null) {
            (callbacks.c as DeviceInfo).handleMissingDeviceId()
        }
    }

    /**
     * Like acquire, this ignores the dispatcher.
     */
    fun release(eventDispatcher: DrmEventDispatcher?) {}

    /**
     * This role reports that no MIME type needs a secure decoder.
     */
    fun requiresSecureDecoder(mimeType: String?): Boolean {
        return false
    }

    /**
     * Lifecycle hooks with nothing to start or stop.
     */
    override fun shutdown() {}

    override fun start() {}

    /**
     * Continuation after settings load. A null result skips sending and completes at once.
     * Otherwise it starts sending reports and an upload on the worker's executor, and returns a
     * task that completes when both have finished.
     */
    override fun then(result: Any?): Task<Void> {
        val applicationSettings = result as ApplicationSettings?
        val crashController = (delegate as CrashReporter).controller
        if (applicationSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        return Tasks.whenAll(
            CrashController.sendReports(crashController),
            crashController.uploader.upload(crashController.worker.executor, null)
        )
    }

    /**
     * Only type 4 has a custom form, built from a ComponentName delegate; a component pkg/.Main
     * prints "ProviderMetadata{ componentName=pkg/.Main }".
     */
    override fun toString(): String {
        when (type) {
            4 -> return "ProviderMetadata{ componentName=" + (delegate as ComponentName).flattenToShortString() + " }"
            else -> return super.toString()
        }
    }

    /**
     * Each typed constructor pairs one delegate class with its type number, which keeps the type
     * checks in downloadBitmap and onCreateView consistent with the stored object.
     */
    constructor(parallelStreamingDetector: ParallelStreamingDetector) {
        type = 28
        delegate = parallelStreamingDetector
    }

    constructor(appFlagsRepository: AppFlagsRepository) {
        type = 21
        delegate = appFlagsRepository
    }

    constructor(remotePlayer: CastRemotePlayerHolder) {
        type = 27
        delegate = remotePlayer
    }

    constructor(emailVacantDataSource: EmailVacantDataSource) {
        type = 15
        delegate = emailVacantDataSource
    }

    /**
     * Type 0 simply holds the offline config repository; no method here switches on it.
     */
    constructor(offlineModeConfigRepository: ConfigRepositoryImpl) {
        type = 0
        delegate = offlineModeConfigRepository
    }

    constructor(trackSkippingManager: TrackSkippingManager) {
        type = 29
        delegate = trackSkippingManager
    }

    constructor(registrationPromptManager: RegistrationPromptManager) {
        type = 24
        delegate = registrationPromptManager
    }

    constructor(infoProducer: PlaybackInfoProducer) {
        type = 26
        delegate = infoProducer
    }

    /**
     * Type 9 role: downloadBitmap's non-8 branch forwards requests to this wrapped holder.
     */
    constructor(iBitmapDownloadRequestHandler: DelegateHolder) {
        type = 9
        delegate = iBitmapDownloadRequestHandler
    }

    /**
     * Type 8 is the role whose downloadBitmap does the HTTP fetch.
     */
    constructor(bitmapDownloader: BitmapDownloader) {
        type = 8
        delegate = bitmapDownloader
    }

    /**
     * Builds its own delegate by type: 7 leaves it null, 20 makes a logger for the attribution
     * callbacks, 22 picks a loader by API level, 23 builds a six-weight font family, and any other
     * value gets the base loader.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            7 -> {}
            20 -> delegate = DebugLogAlias("AppsFlyerConversionListenerImpl")
            // API 28 and above get the loader for that level; earlier releases use the base
            // loader.
            22 -> delegate = if (Build.VERSION.SDK_INT >= 28) TypefaceLoaderApi28() else BaseTypefaceLoader()
            23 -> {
                // Six weights from light to black, each tied to its bundled font resource.
                val fonts = arrayOf<FontSource>(
                    FontBuilder.font(R.font.lato_light, FontWeight.LIGHT),
                    FontBuilder.font(R.font.lato_regular, FontWeight.REGULAR),
                    FontBuilder.font(R.font.lato_medium, FontWeight.MEDIUM),
                    FontBuilder.font(R.font.lato_semibold, FontWeight.SEMI_BOLD),
                    FontBuilder.font(R.font.lato_bold, FontWeight.BOLD),
                    FontBuilder.font(R.font.lato_black, FontWeight.BLACK)
                )
                // ArrayUtils turns the array into the list that FontFamilyList takes.
                delegate = FontFamilyList(ArrayUtils.asList(fonts))
            }
            else -> {
                val baseTypefaceLoader = BaseTypefaceLoader()
                delegate = baseTypefaceLoader
            }
        }
    }

    /**
     * Type 19 supplies the FontFamily that sendSessionEvent uses to reach the transport.
     */
    constructor(transportFactoryProvider: FontFamily) {
        type = 19
        delegate = transportFactoryProvider
    }

    /**
     * Type 6 is the role whose then() reads the reporter's controller.
     */
    constructor(crashReporter: CrashReporter?, name: String?) {
        type = 6
        delegate = crashReporter
    }

    /**
     * Type 13 selects the prefix-probing branch of onCreateView.
     */
    constructor(inflater: InspectorViewModel) {
        type = 13
        delegate = inflater
    }

    /**
     * Type 14 makes onCreateView forward to the given Factory2 whenever attributes are present.
     */
    constructor(factory2: LayoutInflater.Factory2) {
        type = 14
        delegate = factory2
    }
}
