/*
 * Bundles two untyped slots, first and second, with an integer kind that decides what the slots
 * hold and which methods apply. Apart from the one taking a bare Int, the secondary constructors
 * fix a kind and fill the slots. Each method casts the slots to the types one kind stores, so
 * calling a method meant for another kind fails at the cast. Only onComplete and toString branch
 * on kind themselves. The slots stay mutable: lock, detach and findDecodeOptions rewrite second
 * after construction.
 */
package app.common

import app.member.MemberSessionManager
import account.ResultType
import account.SuccessResult
import app.dispatch.ActionDispatcher
import analytics.AppsFlyerLogger
import analytics.CleverTapLogger
import analytics.CrashlyticsLogger
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.WindowInsetsAnimation.Bounds
import androidx.work.impl.WorkDatabase_Impl
import async.AuthCallbackTarget
import auth.AuthFailure
import auth.SocialCredentials
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.framework.auth.login.LoginErrorException
import com.google.android.gms.common.api.internal.g0_2
import com.google.android.gms.common.api.internal.i0_2
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.internal.zzx
import app.util3.RemoteConfig
import app.connectivity2.AppConnectivityModeManager
import digest.DigestSession
import app.injection.ProviderDispatcher
import factories.InstanceFactory
import fonts.TypefaceResult
import graphics.BoundsValue
import app.utils.AppUtils
import holders.InstanceHolder
import http.CallFactory
import http.CallWrapper
import http.NetworkCall
import inject.Provider
import insets.InsetsAnimationHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import app.border.SyncRequest
import json.JsonMapper
import keys.Digestible
import listeners.ListenerAdapter
import app.log.TaggedLogger
import playback.ExternalMediaMode
import playback.ExternalMediaPreferencesManager
import modules.DataModule
import pairs.ProviderPair
import pools.ObjectPools
import requests.Dispatchable
import runnables.TaskRunnable
import app.model2.ScheduledEventNotifier
import app.auth.FacebookSignIn
import app.auth.SignInCallback
import app.account.SocialIdentityService
import app.input.ProviderHolder
import support.ValueSource
import sync.SyncTask
import tasks.TaskHolder
import app.player.session.StateOwner
import app.player.session.StateToken
import util.HexEncoding
import util.SynchronizedCache
import webp.WebpDecodeOptions
import webp.WebpFormatException
import webp.WebpHeader

class TaggedPair(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : OnCompleteListener<Any>,
    CallFactory,
    Provider {

    /**
     * Kind 18; a null image leaves first null.
     */
    constructor(image: WebImage?) : this(
        kind = 18,
        first = image?.b,
        second = null,
    )

    /**
     * Kind 6; every id in sRID is resolved to a string now, so second holds an Array<String> in
     * the same order, e.g. two ids give a two-element array.
     */
    constructor(context: Context, sRID: IntArray) : this(
        kind = 6,
        first = context,
        second = Array(sRID.size) { context.getString(sRID[it]) }
    )

    constructor(marketingAnalytics: AppsFlyerLogger, pushAnalytics: CleverTapLogger) : this(
        kind = 13,
        first = marketingAnalytics,
        second = pushAnalytics,
    )

    /**
     * Kind 17, the shape setExternalMediaMode reads.
     */
    constructor(manager: ExternalMediaPreferencesManager, pushAnalytics: CleverTapLogger) : this(
        kind = 17,
        first = manager,
        second = pushAnalytics,
    )

    /**
     * Kind 8, the shape reAuthenticate reads.
     */
    constructor(
        accountManager: MemberSessionManager,
        crashAnalytics: CrashlyticsLogger
    ) : this(
        kind = 8,
        first = accountManager,
        second = crashAnalytics,
    )

    /**
     * Kind 23, the shape openUrl reads; the logger in second receives its failures.
     */
    constructor(context: Context) : this(
        kind = 23,
        first = context,
        second = TaggedLogger("UpdateRequiredDialogNavigationImpl"),
    )

    constructor(
        scheduledEventNotifier: ScheduledEventNotifier,
        connectivityModeManager: AppConnectivityModeManager
    ) : this(
        kind = 21,
        first = scheduledEventNotifier,
        second = connectivityModeManager,
    )

    /**
     * Kind 10, the shape responseType and adapt read.
     */
    constructor(successType: Type, moshi: JsonMapper) : this(
        kind = 10,
        first = successType,
        second = moshi,
    )

    /**
     * The caller picks the kind and the body fills the slots: 11 gets a 500-byte direct buffer in
     * first, 16 keeps both slots null, and any other value, e.g. 4, gets a cache in first and a
     * pool in second, the shape getSafeKey reads.
     */
    constructor(kind: Int) : this(
        kind = kind,
        first = null,
        second = null,
    ) {
        when (kind) {
            11 -> {
                first = ByteBuffer.allocateDirect(500)
            }
            16 -> {}
            else -> {
                first = SynchronizedCache(1000L)
                second = ObjectPools.threadSafe(10, InstanceFactory(17))
            }
        }
    }

    constructor(database: WorkDatabase_Impl) : this(
        kind = 0,
        first = database,
        second = ChannelFilterEntity(database, 3),
    )

    /**
     * Kind 19 for lock; only the path is stored, with ".lck" appended, e.g. "db" becomes "db.lck",
     * and no file is touched until lock runs.
     */
    constructor(filename: String) : this(
        kind = 19,
        first = filename + ".lck",
        second = null,
    )

    /**
     * Kind 3; token is not stored.
     */
    constructor(owner: StateOwner, source: ValueSource, token: StateToken) : this(
        kind = 3,
        first = owner,
        second = source,
    )

    /**
     * Kind 12; module is not stored, only the two providers that get resolves.
     */
    constructor(
        module: DataModule,
        localSourceProvider: ProviderDispatcher,
        remoteRecipientProvider: InstanceHolder
    ) : this(
        kind = 12,
        first = localSourceProvider,
        second = remoteRecipientProvider,
    )

    /**
     * Kind 1; the bounds are split into lower and upper values, which toString prints.
     */
    constructor(bounds: Bounds) : this(
        kind = 1,
        first = InsetsAnimationHelper.lowerBounds(bounds),
        second = InsetsAnimationHelper.upperBounds(bounds),
    )

    /**
     * Kind 22; second starts null, so detach does nothing until something sets second.
     */
    constructor(request: SyncRequest) : this(
        kind = 22,
        first = request,
        second = null,
    )

    companion object {
        // Opens and locks the cross-process lock file; returns null when it cannot be acquired.
        @JvmStatic
        fun acquire(context: Context): TaggedPair? {
            // Both are declared outside the try so the cleanup after it can undo a partial
            // acquire, e.g. a channel that opened but whose lock call threw.
            var channel: FileChannel? = null
            var lock: FileLock? = null
            // Each catch yields its throwable as the try's value, so all three failure types share
            // the logging and cleanup below; other exceptions propagate.
            val error: Throwable = try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // Blocks until this process holds an exclusive lock on the whole file; an
                // overlapping lock already held in this JVM throws OverlappingFileLockException
                // instead.
                lock = channel.lock()
                // On success the try returns at once with a kind-2 pair in the shape release
                // expects: channel in first, lock in second.
                return TaggedPair(2, channel, lock)
            } catch (e: IOException) {
                e
            } catch (e: Error) {
                e
            } catch (e: OverlappingFileLockException) {
                e
            }
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error)
            // Release and close failures are swallowed because the method already reports failure
            // by returning null.
            if (lock != null) {
                try {
                    lock.release()
                } catch (ignored: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (ignored: IOException) {
                }
            }
            return null
        }
    }

    fun dispatch(request: Dispatchable) {
        synchronized(request) {}
        // A null handler drops the request silently; otherwise the request is wrapped with this
        // pair and posted to run later on the handler's thread.
        val handler = first as Handler?
        handler?.post(TaskRunnable(21, this, request))
    }

    override fun responseType(): Type = first as Type

    fun getSafeKey(key: Digestible): String {
        var safeKey: String?
        synchronized(first as SynchronizedCache) {
            safeKey = (first as SynchronizedCache).get(key) as String?
        }
        // On a miss, a digest session is borrowed from the pool in second and handed back in
        // finally even when hashing throws.
        if (safeKey == null) {
            val container = (second as DigestPool).acquire() as DigestSession
            try {
                key.updateDigest(container.messageDigest)
                val bytes = container.messageDigest.digest()
                val chars = HexEncoding.DIGEST_CHARS
                // Hex-encodes the digest into the shared char buffer.
                synchronized(chars) {
                    // Byte i fills chars 2i and 2i+1; for byte 0xAB (value -85), (value and 0xff)
                    // ushr 4 is 10 and value and 0xf is 11, so HEX_CHARS[10] and HEX_CHARS[11] are
                    // written.
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val hexChars = HexEncoding.HEX_CHARS
                        chars[index] = hexChars[(value and 0xff) ushr 4]
                        chars[index + 1] = hexChars[value and 0xf]
                    }
                    // The string is built while the lock is still held because the next caller
                    // overwrites the shared buffer.
                    safeKey = String(chars)
                }
            } finally {
                (second as DigestPool).release(container)
            }
        }
        // Hits are put back as well, storing the same value again.
        synchronized(first as SynchronizedCache) {
            (first as SynchronizedCache).put(key, safeKey)
        }
        return safeKey!!
    }

    override fun adapt(call: NetworkCall): Any = CallWrapper(second as JsonMapper, call)

    suspend fun reAuthenticate(
        credentials: SocialCredentials,
        email: String,
        intention: ThirdPartyAuthIntention,
    ): ResultType {
        // Forwards the credentials' fields and the email to the session manager and returns its
        // result unchanged.
        val result = (first as MemberSessionManager).socialReAuth(
            credentials.provider,
            credentials.tokenSecret,
            credentials.token,
            credentials.userId,
            email,
            intention,
        )
        if (result is SuccessResult) {
            (second as CrashlyticsLogger).recordError(result.cause, "SocialReAuthUseCase")
        }
        return result
    }

    suspend fun setExternalMediaMode(mode: ExternalMediaMode) {
        val pushAnalytics = second as CleverTapLogger
        val manager = first as ExternalMediaPreferencesManager
        // Standard mode is only stored while at least one external controller is present.
        if (mode != ExternalMediaMode.STANDARD ||
            (manager.playerStore.externalControllers.value?.count ?: 0) > 0
        ) {
            // The observer is told before the flag is stored; the flag is true only for LEGACY.
            manager.modeObserver.onModeChanged(mode)
            manager.settings.store.putBoolean(
                "useLegacyExternalMediaControl",
                mode == ExternalMediaMode.LEGACY
            )
        }
        // The event is tracked for both modes whether or not the branch above stored anything.
        when (mode) {
            ExternalMediaMode.STANDARD -> pushAnalytics.trackEvent("Standard Media Controls Selected")
            ExternalMediaMode.LEGACY -> pushAnalytics.trackEvent("Legacy Media Controls Selected")
        }
    }

    override fun get(): Any {
        // Both providers are asked anew on every call, so each call builds a new ProviderPair.
        val localSource = (first as ProviderDispatcher).get() as ProviderHolder
        val remoteRecipient = (second as InstanceHolder).get() as SocialIdentityService
        return ProviderPair(localSource, remoteRecipient)
    }

    @Throws(IOException::class)
    fun lock() {
        val path = first as String
        // A file is opened only when no channel is held, so calling lock again on a locked pair
        // does nothing.
        if (second as FileChannel? == null) {
            try {
                val file = File(path)
                // Missing parent folders are created; FileOutputStream then creates the file or
                // truncates an existing one.
                file.parentFile?.mkdirs()
                val channel = FileOutputStream(file).channel
                // The channel is stored before locking so the catch block can close it if lock
                // throws.
                second = channel
                channel?.lock()
            } catch (e: Throwable) {
                (second as FileChannel?)?.close()
                second = null
                // Any failure leaves second null, so a later call can try again, and is rethrown
                // as IllegalStateException naming the path.
                throw IllegalStateException("Unable to lock file: '$path'.", e)
            }
        }
    }

    fun openUrl(url: String) {
        try {
            // Only ActivityNotFoundException is caught and logged; other exceptions propagate to
            // the caller.
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(url)
            (first as Context).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            (second as TaggedLogger).logError("Failed to open update activity: " + e.message)
        }
    }

    fun onTypefaceResult(result: TypefaceResult) {
        val executor = second as g0_2
        val callback = first as ProviderDispatcher
        val resultCode = result.resultCode
        // A result code of 0 hands the typeface to the callback through a SyncTask; any other code
        // goes to an i0_2 built from the callback, both run on the executor in second.
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(SyncTask(14, callback, typeface, false))
            return
        }
        executor.execute(i0_2(callback, resultCode, 3))
    }

    /**
     * Undoes acquire by releasing the lock before closing its channel; an IOException from either
     * is logged, and if release throws, the channel is left open.
     */
    fun release() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    fun detach() {
        // Clearing second before invalidating means a repeat call does nothing, so
        // invalidate(true) runs once for each non-null value set.
        if (second != null) {
            second = null
            (first as SyncRequest).invalidate(true)
        }
    }

    fun findDecodeOptions(list: ArrayList<*>) {
        // Every header is scanned and the last one of type 1 wins; one that fails to parse sets
        // second to null, and a list with no type-1 header leaves second unchanged.
        for (i in 0 until list.size) {
            if ((list[i] as WebpHeader).type == 1) {
                val header = list[i] as WebpHeader
                var options: WebpDecodeOptions? = null
                try {
                    options = WebpDecodeOptions(header)
                } catch (ignored: WebpFormatException) {
                }
                second = options
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            7 -> {
                // Removes this task's source from the holder's pending set under the holder's
                // lock; the task's outcome is not examined.
                val holder = first as TaskHolder
                val source = second as TaskCompletionSource<*>
                synchronized(holder.lock) {
                    holder.pendingSources.remove(source)
                }
            }
            else -> {
                // Any kind other than 7 is handled as sign-in completion, with the sign-in object
                // in first and the callback in second.
                val signIn = first as FacebookSignIn
                val callback = second as AuthCallbackTarget
                try {
                    // Reading task.result rethrows a failed task's error, and a null user raises
                    // LoginErrorException; both land in the catch below.
                    val user = (task.result as zzx).a ?: throw LoginErrorException()
                    // A missing provider part yields an empty providerId.
                    val providerId = (task.result as zzx).b?.a ?: ""
                    val tokenTask = FirebaseAuth.getInstance(RemoteConfig.getInstance(user.c)).c(user)
                    val onToken = ActionDispatcher(callback, user, providerId, 13)
                    // Listeners cover success, cancel and failure of the follow-up task, so the
                    // callback is reached on each outcome.
                    tokenTask.addOnSuccessListener(ListenerAdapter(onToken, 19))
                    tokenTask.addOnCanceledListener(SignInCallback(callback))
                    tokenTask.addOnFailureListener(SignInCallback(callback, signIn))
                } catch (e: Throwable) {
                    // Only a FirebaseAuthUserCollisionException as the direct cause sets the
                    // collision flag; the failure is delivered through resumeSafely rather than
                    // thrown.
                    val isCollision = e.cause is FirebaseAuthUserCollisionException
                    AppUtils.resumeSafely(callback, AuthFailure(isCollision, e))
                }
            }
        }
    }

    override fun toString() =
        when (kind) {
            // Only kind 1 gets custom text; other kinds use the default Object form.
            1 -> "Bounds{lower=${first as BoundsValue} upper=${second as BoundsValue}}"
            else -> super.toString()
        }
}
