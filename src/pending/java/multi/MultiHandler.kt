/*
 * Adapts one target object to many callback, provider and listener interfaces. Each constructor
 * stores a target and a type code, and each override casts target to the class it expects and
 * forwards the call. Only onComplete and onSuccess branch on type, so the other overrides work
 * only with the one target class they cast to, and any other target throws ClassCastException. The
 * Context constructor and the no-argument constructor pass null to the primary constructor and
 * then set target in their own bodies. getInstance caches one Context-built instance in the
 * companion's instance field.
 */
package multi

import accessibility.ApiLevel26Helper
import accessibility.LegacyHelper
import accessibility.NodeInfo
import analytics.CleverTapLogger
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import androidx.core.widget.NestedScrollView
import bridge.ConnectionTask
import cast.CastRemotePlayer
import castsession.RemoteCastSession
import castsession.SessionListener
import clock.TimeProvider
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.internal.base.zac
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import app.common.TaskHolder
import compat.CoroutineScopeWrapper
import compat.SuccessListener
import connector.AnalyticsConnectorImpl
import conversion.BodyConverter
import app.core2.SingletonHolder
import crashguard.CrashReporter
import events.AnalyticsSink
import execution.ExecutorListener
import app.coroutines.AppFlagsRepository
import fling.FlingTarget
import inject.Factory
import java.util.Optional
import java.util.concurrent.CountDownLatch
import kotlin.math.abs
import kotlin.math.sign
import kotlin.text.r_2
import kotlinx.coroutines.launch
import logging.ConfigLogger
import app.channel.state.Track
import modal.request.ModalRequestManager
import models.ModelRepository
import motion.FloatSpecs
import motion.IdleResumeState
import app.offline.cleanup.OfflineBufferReconciliationCoordinator
import offline.OfflineSyncTooltip
import okhttp3.ResponseBody
import org.json.JSONException
import platform.SdkRuntime
import playback.PlaybackManager
import app.common2.MapConverter
import productconfig.ProductConfigSettings
import provision.ContextProvider
import push.PushConstants
import push.PushType
import push.TokenHandler
import scrolling.ScrollDriver
import shared.ProductConfigTags
import snapping.ApproachAnimation
import snapping.ApproachResult
import snapping.SnapAnimations
import telemetry.ServiceClient
import telemetry.ServiceProvider
import timing.ClockSource
import units.PackedUnit
import units.UnitType

/**
 * target is a var because two secondary constructors replace the null they pass here; type never
 * changes and is read only by onComplete and onSuccess.
 */
open class MultiHandler(@JvmField var target: Any?, @JvmField val type: Int) :
    OnCompleteListener<Any?>,
    InstallReferrerStateListener,
    ApproachAnimation,
    e_2,
    ContextProvider,
    TimeProvider,
    FlingTarget,
    RemoteCall<ServiceClient, Void?>,
    AnalyticsSink,
    BodyConverter,
    ExecutorListener,
    SuccessListener,
    SessionListener<RemoteCastSession> {

    override fun currentPosition(): Long {
        return (target as ClockSource).timestamp
    }

    /**
     * Gets a parcel from the service's zaa, passes it with the TelemetryData target to zac.zac,
     * hands it to zad with code 1, and only then sets a null result on source; if any step throws,
     * source is not completed here.
     */
    override fun accept(client: ServiceClient, source: TaskCompletionSource<Void?>) {
        val service = client.service as ServiceProvider
        val telemetry = target as TelemetryData
        val parcel = service.zaa()
        zac.zac(parcel, telemetry)
        service.zad(1, parcel)
        source.setResult(null)
    }

    override fun scrollBy(delta: Float): Boolean {
        // A zero delta reports that nothing scrolled and leaves any running fling untouched.
        if (delta == 0f) return false
        // Calls stopFling before scrolling, then truncates delta toward zero: -2.9 scrolls by -2,
        // and 0.4 scrolls by 0 but still returns true.
        stopFling()
        (target as NestedScrollView).j(delta.toInt())
        return true
    }

    override suspend fun approach(
        scope: ScrollDriver,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit
    ): ApproachResult {
        // The animation starts at 0 with the given velocity; the target takes its size from offset
        // and its sign from velocity, so offset -120 with velocity 800 gives 120, and velocity 0
        // gives 0.
        val state = FloatSpecs.animationState(0f, velocity)
        return SnapAnimations.animateApproach(
            scope,
            sign(velocity) * abs(offset),
            offset,
            state,
            target as IdleResumeState,
            onAnimationStep
        )
    }

    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        // The BodyConverter target may return null, and Optional.ofNullable turns that into an
        // empty Optional rather than a null result.
        return Optional.ofNullable((target as BodyConverter).convert(body))
    }

    override fun getVerticalScrollFactor(): Float {
        // Negates the view's compat factor, so a factor of 64 is returned as -64.
        return -((target as NestedScrollView).getVerticalScrollFactorCompat())
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }

    open fun onExtraCallback(code: Int, responseBundle: NodeInfo?, opCode: String?, payload: Bundle?) {
    }

    open fun getCallback(code: Int): NodeInfo? {
        return null
    }

    override fun get(): String {
        // The Factory target must produce a Context or the cast throws; a null package name raises
        // NullPointerException with the injection message rather than returning null.
        var packageName: String? = ((target as Factory).get() as Context).packageName
        if (packageName != null) return packageName
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    fun writeByte2(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    // Writes the unit type as a byte, then the value unless the type is unspecified
    fun writeLong(value: Long) {
        val packed = PackedUnit.type(value)
        // The type matching 0L gives tag 0 and the next two listed types give 1 and 2; any other
        // type also falls back to 0.
        val magnitude: Byte = when {
            UnitType.matches(packed, 0L) -> 0
            UnitType.matches(packed, 4294967296L) -> 1
            UnitType.matches(packed, 8589934592L) -> 2
            else -> 0
        }
        writeByte2(magnitude)
        // Derives the type from value again instead of reading the tag, so only a type matching 0L
        // leaves out the float after the tag byte.
        if (!UnitType.matches(PackedUnit.type(value), 0L)) {
            writeFloat2(PackedUnit.value(value))
        }
    }

    open fun getServiceCallback(code: Int): NodeInfo? {
        return null
    }

    suspend fun getTooltipSeen(tooltip: OfflineSyncTooltip): Boolean {
        val prefs = (target as AppFlagsRepository).preferences
        // Chooses the key by enum ordinal: 0 reads the intro flag and 1 the pending flag, both
        // false if never written; any other ordinal throws.
        return when (tooltip.ordinal) {
            1 -> prefs.getBoolean("hasSeenOfflineSyncPendingTooltip", false)
            0 -> prefs.getBoolean("hasSeenOfflineSyncIntroTooltip", false)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Forwards the bundle unchanged with origin clx and event name _ae.
     */
    override fun logAnalyticsEvent(event: Bundle) {
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", event)
    }

    suspend fun setTooltipSeen(tooltip: OfflineSyncTooltip) {
        val prefs = (target as AppFlagsRepository).preferences
        // Uses the same ordinal-to-key mapping as getTooltipSeen and stores true, so later reads
        // for that tooltip return true.
        when (tooltip.ordinal) {
            1 -> prefs.setBoolean("hasSeenOfflineSyncPendingTooltip", true)
            0 -> prefs.setBoolean("hasSeenOfflineSyncIntroTooltip", true)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    open fun onTransact(what: Int, arg1: Int, callback: Bundle?): Boolean {
        return false
    }

    override fun onComplete(task: Task<Any?>) {
        // Type 5 releases one waiter on a CountDownLatch target whatever the task outcome; every
        // other type expects a TaskHolder whose primary is the config used for logging and whose
        // tertiary is the TokenHandler.
        when (type) {
            5 -> (target as CountDownLatch).countDown()
            else -> {
                val h = target as TaskHolder
                val successful = task.isSuccessful
                val pushType = PushType.FCM
                var token: String? = null
                if (!successful) {
                    (h.primary as CleverTapInstanceConfig).e(
                        PushConstants.LOG_TAG + "FCM token using googleservices.json failed",
                        task.exception
                    )
                    val handler = h.tertiary as TokenHandler
                    if (!TextUtils.isEmpty(null)) {
                        handler.handleToken(null, pushType)
                    }
                } else {
                    // A successful task with a null result leaves token null; the log shows null
                    // and the handler is not called, because isEmpty treats null as empty.
                    if (task.result != null) {
                        token = task.result as String
                    }
                    (h.primary as CleverTapInstanceConfig).d(
                        "PushProvider",
                        "${PushConstants.LOG_TAG}FCM token using googleservices.json - $token"
                    )
                    val handler = h.tertiary as TokenHandler
                    if (!TextUtils.isEmpty(token)) {
                        handler.handleToken(token, pushType)
                    }
                }
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Returns at once when CrashReporter reports this instance disabled; any Throwable below
        // goes to CrashReporter instead of propagating.
        if (CrashReporter.isDisabled(this)) return
        try {
            // In InstallReferrerClient's response codes 0 is OK and 2 is FEATURE_NOT_SUPPORTED;
            // code 2 only marks the referrer as updated, and every other nonzero code returns
            // without writing.
            if (responseCode != 0) {
                if (responseCode != 2) return
                val prefs = SdkRuntime.getApplicationContext()
                    .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                prefs.edit().putBoolean("is_referrer_updated", true).apply()
                return
            }
            val details: ReferrerDetails
            // A RemoteException while reading the details returns without setting
            // is_referrer_updated.
            try {
                details = (target as InstallReferrerClient).installReferrer
            } catch (ignored: RemoteException) {
                return
            }
            val inRef = details.installReferrer
            // The referrer string is stored only when r_2.s returns true for fb or facebook;
            // is_referrer_updated is set to true whether or not it was stored.
            if (inRef != null && (r_2.s(inRef, "fb", false) || r_2.s(inRef, "facebook", false))) {
                val prefs2 = SdkRuntime.getApplicationContext()
                    .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                prefs2.edit().putString("install_referrer", inRef).apply()
            }
            val prefs3 = SdkRuntime.getApplicationContext()
                .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
            prefs3.edit().putBoolean("is_referrer_updated", true).apply()
        } catch (th: Throwable) {
            CrashReporter.handleThrowable(th, this)
        }
    }

    override fun onSessionEnded(session: RemoteCastSession, error: Int) {
        // Clears offlineFlow, then launches setCastConnected(false) in the player's scope; launch
        // returns at once, so that call may still be pending when this method returns.
        val cb = target as CastRemotePlayer
        cb.logger.d("Session ended.")
        cb.offlineFlow.value = false

        val trackPlayer = (cb.localMuteController as PlaybackManager).trackPlayer
        trackPlayer.playbackScope.launch {
            trackPlayer.setCastConnected(false)
        }
    }

    override fun onSessionEnding(session: RemoteCastSession) {
    }

    override fun onSessionResumeFailed(session: RemoteCastSession, error: Int) {
    }

    override fun onSessionResumed(session: RemoteCastSession, wasSuspended: Boolean) {
    }

    override fun onSessionResuming(session: RemoteCastSession, sessionId: String) {
    }

    override fun onSessionStartFailed(session: RemoteCastSession, error: Int) {
    }

    override fun onSessionStarted(session: RemoteCastSession, sessionId: String) {
        // Sets offlineFlow to true and logs the connect event before telling the track player,
        // asynchronously, that casting is connected.
        val cb = target as CastRemotePlayer
        cb.logger.d("Session started.")
        cb.offlineFlow.value = true

        val event = "Google Cast Connected"
        CleverTapLogger.logEventWithoutParams(cb.pushAnalytics, event)

        val trackPlayer = (cb.localMuteController as PlaybackManager).trackPlayer
        trackPlayer.playbackScope.launch {
            trackPlayer.setCastConnected(true)
        }

        // pendingMedia is overwritten even with null, so a start without a current track clears
        // any earlier pending track.
        val currentTrack = (cb.infoProducer as PlaybackManager).playerState.value as Track?
        cb.pendingMedia = currentTrack

        // Content is sent only when both a current track and a playback client exist, with 0L and
        // 13 as the fixed extra arguments to sendContentUpdate.
        if (currentTrack != null) {
            val castClient = session.playbackClient()
            if (castClient != null) {
                CastRemotePlayer.sendContentUpdate(cb, castClient, currentTrack, 0L, 13)
            }
        }
    }

    override fun onSessionStarting(session: RemoteCastSession) {
    }

    override fun onSessionSuspended(session: RemoteCastSession, reason: Int) {
    }

    override fun onSuccess(value: Any?) {
        // Type 13 moves a ConnectionTask target to state 3; every other type expects a Boolean
        // value and a ProductConfigSettings target, and only logs the write result.
        when (type) {
            13 -> (target as ConnectionTask).setState(3)
            else -> {
                val success = value as Boolean
                val settings = target as ProductConfigSettings
                val config = settings.config as CleverTapInstanceConfig
                if (success) {
                    config.c()
                    val tag = ProductConfigTags.tagFor(config)
                    // The settings map is appended through its toString, for example {a=1}.
                    val message = "Product Config settings: writing Success " + (settings.values as Map<*, *>)
                    ConfigLogger.log(tag, message)
                } else {
                    config.c()
                    val tag = ProductConfigTags.tagFor(config)
                    ConfigLogger.log(tag, "Product Config settings: writing Failed")
                }
            }
        }
    }

    @Synchronized
    fun clearPreferences() {
        // Holds both this object's monitor and the ChannelEntity target's own lock; apply changes
        // memory at once and writes to disk later, so the lock covers only queuing the clear.
        val storage = target as ChannelEntity
        val lock = storage.lock
        lock.lock()
        try {
            storage.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    constructor(type: Int) : this(null, type)

    /**
     * Makes the ChannelEntity singleton for context the target with type 0 and loads it; when a
     * default sign-in account is stored, its options JSON is passed to GoogleSignInOptions.c and a
     * JSONException is dropped.
     */
    constructor(context: Context) : this(null, 0) {
        val storage = ChannelEntity.getInstance(context)
        this.target = storage
        storage.ensureLoaded()
        val storedAccount = storage.getString("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(storedAccount)) {
            val keyName = ChannelEntity.keyFor("googleSignInOptions", storedAccount)
            val json = storage.getString(keyName)

            if (json != null) {
                try {
                    GoogleSignInOptions.c(json)
                } catch (e: JSONException) {
                }
            }
        }
    }

    constructor(repository: ModelRepository) : this(repository as Any?, 8)

    constructor(reconciliationCoordinator: OfflineBufferReconciliationCoordinator) : this(reconciliationCoordinator as Any?, 27)

    constructor(appFlagsRepository: AppFlagsRepository) : this(appFlagsRepository as Any?, 28)

    constructor(modalRequestManager: ModalRequestManager) : this(modalRequestManager as Any?, 4)

    /**
     * configProvider is not stored; only the client becomes target, with type 9.
     */
    constructor(source: InstallReferrerClient, configProvider: MapConverter) : this(source as Any?, 9)

    constructor(view: View) : this(createViewTarget(view), 3)

    /**
     * Wraps a new GestureDetector built with a null Handler, with type 2.
     */
    constructor(context: Context, listener: GestureDetector.SimpleOnGestureListener?) :
        this(GestureDetector(context, listener, null) as Any?, 2)

    constructor() : this(null as Any?, 7) {
        // Delegates with a null target, then picks the helper by API level, passing this to it
        // before this constructor finishes.
        if (Build.VERSION.SDK_INT >= 26) {
            this.target = ApiLevel26Helper(this)
        } else {
            this.target = LegacyHelper(this)
        }
    }

    companion object {
        /**
         * Public and mutable, so code outside getInstance can replace or clear the cached
         * instance.
         */
        @JvmField
        var instance: MultiHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(payloadManager: Context): MultiHandler {
            // Builds from the application context, so the cached instance does not hold the
            // caller's Context.
            val safeContext = payloadManager.applicationContext
            synchronized(MultiHandler::class.java) {
                // The first call builds and caches the instance; later calls return it and ignore
                // their argument.
                return instance ?: MultiHandler(safeContext).also { instance = it }
            }
        }

        private fun createViewTarget(view: View): Any {
            // API 30 and later wraps view in CoroutineScopeWrapper and also sets its view field;
            // earlier levels use SingletonHolder.
            return if (Build.VERSION.SDK_INT >= 30) {
                CoroutineScopeWrapper(view).also { it.view = view }
            } else {
                SingletonHolder(view)
            }
        }
    }
}
