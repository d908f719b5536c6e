/*
 * Packs many unrelated helpers into one class whose two untyped slots, first and second, are
 * filled by a constructor and then cast by each method that reads them. Each constructor sets type
 * and fills the slots for one role, such as a retry policy for media loads, a keyed lock pool,
 * preferences reached through a weakly held Context, a persisted installation record, an on-disk
 * sender index, or a bridge for HTTP callbacks. A method works only when the slots hold what its
 * casts expect; otherwise it throws ClassCastException. Only get() and toString() branch on type.
 * Many methods synchronize on the holder itself, so they serialize against each other on one
 * instance.
 */
package app.common

import analytics.AnalyticsManager
import analytics.PushAnalytics
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.datasource.HttpDataSource
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.obrezo.jr.R
import com.google.android.gms.internal.firebase_auth_api.zzagl
import com.google.android.gms.internal.firebase_auth_api.zzzh
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import com.google.firebase.auth.internal.zzad
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.auth.internal.zzz
import com.google.firebase.auth.zzan
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import listenhistory.ListenHistoryLocalDataSource
import listenhistory.ListenHistoryRemoteDataSource
import listenhistory.ListenHistoryRepositoryImpl
import logging.Logger
import networking.HttpErrorCategory
import networking.HttpErrors
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.rxSchedulers
import trackskipping.LocalTrackSkippingDataSource
import trackskipping.RemoteTrackSkippingDataSource
import app.injection.PlaybackModule as TrackSkippingModule
import trackskipping.TrackSkippingRepositoryImpl

/**
 * Holds two values whose meaning depends on [type]; each member is only used with the matching type.
 */
class MultiHolder : Continuation<Any?, Any?>, Callback, ex.b_2, j3.d_2, a5.v_2, o7.i_2, vr.a_2 {

    /**
     * first and second are var because some methods fill them lazily: getInstallationFile sets
     * first on first use and snapshot sets second.
     */
    var first: Any? = null
    var second: Any? = null
    /**
     * Fixed at construction; read only by get() and toString(), while every other method relies on
     * the constructor that was used.
     */
    val type: Int

    /**
     * General form: the caller picks type and must fill both slots with what the intended methods
     * will cast them to.
     */
    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Takes the slots in reverse order; the Boolean only selects this overload and is never read.
     */
    constructor(type: Int, second: Any?, first: Any?, swapped: Boolean) {
        this.type = type
        this.second = second
        this.first = first
    }

    /**
     * Leaves both slots null; the Boolean only separates this overload from the one taking just a
     * type.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    /**
     * Fills only second, leaving first null until a method such as getInstallationFile or snapshot
     * fills the other slot lazily.
     */
    constructor(second: Any?, type: Int) {
        this.type = type
        this.second = second
    }

    /**
     * Supplies default slot contents for a few fixed types; any other type gets two plain
     * placeholder objects.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            11 -> {
                // Type 11 backs releaseLock: first maps each key to its lock wrapper, and second
                // holds the queue where wrappers are recycled once their count reaches zero.
                first = HashMap<String, kn.d_2>()
                second = f2.c_2(22, 0.toByte())
            }
            12 -> {
                // Type 12 builds font families from the same three weights: text fonts go into
                // first and price fonts into second.
                val light = l3.s_2.e
                val medium = l3.s_2.i
                val bold = l3.s_2.w
                val textFonts = lx.t_2.h(
                    arrayOf<l3.z_2>(
                        np.m_2.a(R.font.light_font, light),
                        np.m_2.a(R.font.medium_font, medium),
                        np.m_2.a(R.font.bold_font, bold)
                    )
                )
                first = l3.l_2(textFonts)
                val labelFonts = lx.t_2.h(
                    arrayOf<l3.z_2>(
                        np.m_2.a(R.font.label_light_font, light),
                        np.m_2.a(R.font.label_regular_font, medium),
                        np.m_2.a(R.font.label_bold_font, bold)
                    )
                )
                // The label family is only checked for being non-empty and is stored in neither
                // slot.
                if ((labelFonts as Collection<*>).isEmpty()) {
                    n3.a_2.c("At least one font should be passed to FontFamily")
                }
                val priceFonts = lx.t_2.h(
                    arrayOf<l3.z_2>(
                        np.m_2.a(R.font.price_light_font, light),
                        np.m_2.a(R.font.price_font, medium),
                        np.m_2.a(R.font.price_bold_font, bold)
                    )
                )
                second = l3.l_2(priceFonts)
            }
            21 -> {
                // Type 21 backs the retry policy c: first logs each decision and second supplies
                // the delay for non-HTTP failures.
                first = Logger("LoadErrorHandlingPolicyImpl")
                second = xt.f_2()
            }
            24 -> {
                // Type 24 stores a structure built over an array of 16 reference slots in first
                // and an empty ReferenceQueue in second.
                first = j1.e_2(arrayOfNulls<Reference<*>>(16))
                second = ReferenceQueue<Any>()
            }
            // Type 25 backs snapshot: first is the mutable map and second stays null until the
            // first snapshot is taken.
            25 -> first = HashMap<Any?, Any?>()
            else -> {
                first = Any()
                second = Any()
            }
        }
    }

    /**
     * Type 17 backs trackCheckout, which reports one event to both analytics channels.
     */
    constructor(analyticsManager: AnalyticsManager, pushAnalytics: PushAnalytics) {
        type = 17
        first = analyticsManager
        second = pushAnalytics
    }

    constructor(activity: c6.c0_2) {
        type = 27
        first = activity
        second = Logger("ReviewRequestNavigationImpl")
    }

    /**
     * Type 4 keeps the handler list as the same object that was passed in, alongside its own
     * logger.
     */
    constructor(handlers: List<*>) {
        type = 4
        first = handlers
        second = Logger("RouteHandlerImpl")
    }

    /**
     * Type 9 backs the preference methods; because the Context is held weakly, once it is
     * collected, reads return the default and writes are dropped.
     */
    constructor(context: Context, name: String) {
        type = 9
        first = name
        second = WeakReference(context)
    }

    /**
     * Type 0 pairs the database with an accessor built on it; getLongPreference and
     * insertInTransaction use first as the database and second as the accessor.
     */
    constructor(db: WorkDatabase) {
        type = 0
        first = db
        second = cb.b_2(db)
    }

    /**
     * Type 23 backs tryAcquireUse and unblock2: first counts active uses from zero and second is
     * the closed flag, initially false.
     */
    constructor(closeAction: b2.i_2) {
        type = 23
        first = AtomicInteger(0)
        second = AtomicBoolean(false)
    }

    /**
     * Type 16: get() resolves both providers on every call and builds a new repository from what
     * they return.
     */
    constructor(module: TrackSkippingModule, localProvider: ow.a_2, remoteProvider: q2.v_2) {
        type = 16
        first = localProvider
        second = remoteProvider
    }

    /**
     * Type 5 copies, for each key set in the flag array, its entry from eventTimes into a new
     * SparseArray in the same key order. For example, flags with keys 3 and 7 give second the
     * entries eventTimes[3] and eventTimes[7]. isTracked later reads the flags kept in first.
     */
    constructor(flags: s6.l_2, eventTimes: SparseArray<*>) {
        type = 5
        first = flags
        val flagArray: SparseBooleanArray = flags.a
        val eventTimesByFlag = SparseArray<d7.a_2>(flagArray.size())
        for (i in 0 until flagArray.size()) {
            ur.c_2.o(i, flagArray.size())
            val keyAt = flagArray.keyAt(i)
            // A flag key missing from eventTimes yields null here, and the cast to the non-null
            // type then throws.
            val eventTime = eventTimes.get(keyAt) as d7.a_2
            eventTimesByFlag.append(keyAt, eventTime)
        }
        second = eventTimesByFlag
    }

    /**
     * Type 14 backs the insets listener j: second is the pager and first is a Rect reused on every
     * call to gather per-side minimums.
     */
    constructor(viewPager: ViewPager) {
        type = 14
        second = viewPager
        first = Rect()
    }

    /**
     * Type 19 backs createExtractor: second starts false and turns true once the extension class
     * is found to be absent.
     */
    constructor(supplier: sb.a_2) {
        type = 19
        first = supplier
        second = AtomicBoolean(false)
    }

    /**
     * Builds a new object on every call: a listen-history repository for type 8, a track-skipping
     * repository for type 16, and for any other type a JSON adapter for PremiumPassDto taken from
     * the object that second provides.
     */
    override fun get(): Any? = when (type) {
        8 -> {
            // Both slots are providers resolved afresh on each call, so the repository takes
            // whatever instances they hand out at that moment.
            val localDataSource = (first as ex.b_2).get() as ListenHistoryLocalDataSource
            val remoteDataSource = (second as ex.b_2).get() as ListenHistoryRemoteDataSource
            ListenHistoryRepositoryImpl().apply {
                recentlyPlayedRepository = localDataSource
                playRightsRepository = remoteDataSource
                logger = Logger("ListenHistoryRepositoryImpl")
                rxSchedulers = rxSchedulers()
            }
        }
        16 -> {
            val localTrackSkippingDataSource = (first as ow.a_2).get() as LocalTrackSkippingDataSource
            val remoteTrackSkippingDataSource = (second as q2.v_2).get() as RemoteTrackSkippingDataSource
            TrackSkippingRepositoryImpl(localTrackSkippingDataSource, remoteTrackSkippingDataSource)
        }
        else -> {
            val moshi = (second as ex.c_2).get() as ax.g0_2
            val adapter: ax.r_2 = moshi.a(PremiumPassDto::class.java)
            adapter
        }
    }

    /**
     * The same maximum value is returned for every data type, so no data type is treated
     * differently.
     */
    override fun l(dataType: Int): Int = Int.MAX_VALUE

    /**
     * Chooses the retry delay in milliseconds for a failed load, or C.TIME_UNSET to stop and
     * surface the error. Client HTTP errors stop at once. Server HTTP errors retry every 5000 ms
     * until errorCount passes 5. HTTP errors in neither category retry every 5000 ms with no
     * limit. Other IO failures stop after more than 5 attempts and otherwise take their delay from
     * second. For example, a server error with errorCount 5 returns 5000, and with errorCount 6
     * returns TIME_UNSET.
     */
    override fun c(loadErrorInfo: gb.v_2): Long {
        val logger = first as Logger
        // The cast throws when the failure is not an IOException, so only IO failures may be
        // routed to this policy.
        val exception: Throwable = loadErrorInfo.c as IOException
        val errorCount = loadErrorInfo.b
        if (exception is HttpDataSource.HttpDataSourceException) {
            val httpError = HttpErrors.getErrorForStatusCode(0, exception)
            val clientError = HttpErrors.getErrorForStatusCode(0, exception)
            if (clientError == null || clientError.category != HttpErrorCategory.CLIENT) {
                val serverError = HttpErrors.getErrorForStatusCode(0, exception)
                if (serverError == null || serverError.category != HttpErrorCategory.SERVER) {
                    logger.debug("Unknown http error: ${exception.message}; errorCount: $errorCount, retrying indefinitely...")
                    return 5000L
                }
                // Counts one through five retry; the sixth failure and later ones give up.
                if (errorCount > 5) {
                    logger.debug("Server error; but no more retries, surfacing error.")
                    return C.TIME_UNSET
                }
                logger.warn("Server error: ${httpError?.type} errorCount: $errorCount, retrying.")
                return 5000L
            }
            logger.warn("Client error: ${httpError?.type}, surfacing error.")
            return C.TIME_UNSET
        }
        if (errorCount > 5) {
            logger.debug("No more retries, surfacing error.")
            return C.TIME_UNSET
        }
        logger.debug("errorCount: $errorCount, retrying...")
        // Non-HTTP failures with five or fewer attempts use the delay computed by second from the
        // same error info.
        return (second as xt.f_2).c(loadErrorInfo)
    }

    /**
     * Dispatches the insets to the pager, then to each child, and returns the dispatched insets
     * with each side lowered to the smallest value any child returned. For example, if the pager
     * has left 24 and two children return left 24 and 0, the result has left 0.
     */
    override fun j(view: View, insets: a5.i2_2): a5.i2_2 {
        val viewPager: ViewGroup = second as ViewPager
        val applied = a5.x0_2.j(view, insets)
        // When applied.a.o() holds, the dispatched result is returned unchanged and the children
        // are not visited.
        if (applied.a.o()) {
            return applied
        }
        // The Rect starts from the pager's own result, so a side can only shrink as children are
        // checked.
        val rect = first as Rect
        rect.left = applied.b()
        rect.top = applied.d()
        rect.right = applied.c()
        rect.bottom = applied.a()
        val childCount = viewPager.childCount
        for (i in 0 until childCount) {
            val childInsets = a5.x0_2.c(viewPager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.b(), rect.left)
            rect.top = Math.min(childInsets.d(), rect.top)
            rect.right = Math.min(childInsets.c(), rect.right)
            rect.bottom = Math.min(childInsets.a(), rect.bottom)
        }
        return applied.f(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Releases the lock for key t. Under the holder's monitor the interested-thread count drops by
     * one. When the count reaches zero, the wrapper is removed from the map and offered back to
     * the pool. The unlock itself runs after the monitor is released.
     */
    fun releaseLock(t: String) {
        val lockWrapper: kn.d_2?
        synchronized(this) {
            lockWrapper = (first as HashMap<String, kn.d_2>)[t]
            co.g.c(lockWrapper, "Argument must not be null")
            val interestedThreads: Int = lockWrapper!!.b
            // A count below one means release was called more often than acquire for this key;
            // throwing stops the count from going negative.
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: $t, interestedThreads: ${lockWrapper.b}"
                )
            }
            lockWrapper.b = interestedThreads - 1
            if (lockWrapper.b == 0) {
                val removedLockWrapper = (first as HashMap<String, kn.d_2>).remove(t)
                // Enforces that the key mapped to the very wrapper whose count just reached zero.
                if (removedLockWrapper != lockWrapper) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: ${lockWrapper}, but actually removed: ${removedLockWrapper}, safeKey: $t"
                    )
                }
                val pool = second as f2.c_2
                // The queue is locked on its own monitor and keeps at most 10 spare wrappers; when
                // 10 are already queued, the removed wrapper is simply dropped.
                synchronized(pool.b as ArrayDeque<*>) {
                    val queue = pool.b as ArrayDeque<kn.d_2?>
                    if (queue.size < 10) {
                        queue.offer(removedLockWrapper)
                    }
                }
            }
        }
        // Runs outside the synchronized block, on the wrapper fetched above, even if that wrapper
        // has just been queued for reuse.
        lockWrapper!!.a.unlock()
    }

    /**
     * Undoes one successful tryAcquireUse under the same monitor; a count that falls below zero
     * means more unblocks than acquires, and it throws.
     */
    fun unblock2() {
        synchronized(this) {
            (first as AtomicInteger).decrementAndGet()
            if ((first as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Saved with apply(), which writes asynchronously; nothing is written if the Context has
     * already been collected.
     */
    fun putPreference(key: String, value: String) {
        getPreferences()?.edit()?.putString(key, value)?.apply()
    }

    fun removePreference(key: String) {
        getPreferences()?.edit()?.remove(key)?.apply()
    }

    /**
     * Opens the private preferences file named by first through the weakly held Context, and
     * returns null once that Context is gone; every preference method treats that null as absent.
     */
    fun getPreferences(): SharedPreferences? {
        val context: Context = (second as WeakReference<Context>).get() ?: return null
        return context.getSharedPreferences(first as String, Context.MODE_PRIVATE)
    }

    /**
     * Rebuilds a user from its JSON form. The required fields are read first, and the user is
     * built from the application name plus one user info per entry in userInfos. Token state,
     * metadata, multi-factor and passkey entries are then attached when present. A JSON, index,
     * argument or zzzh failure is logged under the tag held in second and yields null instead of
     * propagating.
     */
    fun userFromJson(jsonObject: JSONObject): zzad? {
        return try {
            val cachedTokenState = jsonObject.getString("cachedTokenState")
            val applicationName = jsonObject.getString("applicationName")
            val anonymous = jsonObject.getBoolean("anonymous")
            val version = jsonObject.getString("version")
            val userInfo: JSONArray = jsonObject.getJSONArray("userInfos")
            val length = userInfo.length()
            // A record with no user infos cannot form a user, so null is returned before anything
            // else is parsed.
            if (length == 0) {
                return null
            }
            val javaUserInfo: MutableList<zzz> = ArrayList(length)
            for (i in 0 until length) {
                val userInfoString = userInfo.getString(i)
                javaUserInfo.add(zzz.c(userInfoString))
            }
            val currentUser: zzad =
                zzad(qu.h_2.e(applicationName), javaUserInfo)
            // An empty cached token leaves the user without token state.
            if (!TextUtils.isEmpty(cachedTokenState)) {
                val tokenState = zzagl.zzb(cachedTokenState)
                com.google.android.gms.common.internal.c0_2.i(tokenState)
                currentUser.a = tokenState
            }
            // v is set to false only for non-anonymous records; anonymous ones keep whatever the
            // constructor set.
            if (!anonymous) {
                currentUser.v = (false)
            }
            currentUser.i = version ?: "2"
            if (jsonObject.has("userMetadata")) {
                val metadata: zzaf? =
                    zzaf.a(jsonObject.getJSONObject("userMetadata"))
                if (metadata != null) {
                    currentUser.w = metadata
                }
            }
            if (jsonObject.has("userMultiFactorInfo")) {
                val multiFactorInfo = jsonObject.getJSONArray("userMultiFactorInfo")
                if (multiFactorInfo != null) {
                    val infos: MutableList<com.google.firebase.auth.MultiFactorInfo?> = ArrayList()
                    for (i in 0 until multiFactorInfo.length()) {
                        val mfaInfo = JSONObject(multiFactorInfo.getString(i))
                        val factorId = mfaInfo.optString("factorIdKey")

                        var info: com.google.firebase.auth.MultiFactorInfo? = null
                        // A factor id other than phone or totp adds a null entry, so the list
                        // keeps one slot per stored entry, in order.
                        if ("phone" == factorId) {
                            info = PhoneMultiFactorInfo.r(mfaInfo)
                        } else if ("totp" == factorId) {
                            info = TotpMultiFactorInfo.r(mfaInfo)
                        }
                        infos.add(info)
                    }
                    currentUser.s(infos)
                }
            }
            // Each passkey entry, like each multi-factor entry, is stored as a JSON string inside
            // the array and parsed separately.
            if (jsonObject.has("passkeyInfo")) {
                val passkeyInfo = jsonObject.getJSONArray("passkeyInfo")
                if (passkeyInfo != null) {
                    val infoResponse: MutableList<zzan> = ArrayList()
                    for (i in 0 until passkeyInfo.length()) {
                        val passkeyMfaInfo =
                            JSONObject(passkeyInfo.getString(i))
                        infoResponse.add(zzan.q(passkeyMfaInfo))
                    }
                    currentUser.E = infoResponse
                }
            }
            currentUser
        } catch (e: JSONException) {
            Log.wtf((second as es.a_2).a, e)
            null
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.wtf((second as es.a_2).a, e)
            null
        } catch (e: IllegalArgumentException) {
            Log.wtf((second as es.a_2).a, e)
            null
        } catch (e: zzzh) {
            Log.wtf((second as es.a_2).a, e)
            null
        }
    }

    /**
     * Looks up one long by key through a statement with a single bound parameter. It returns null
     * both when no row matches and when the stored value is SQL NULL. The cursor is closed and the
     * statement released in finally, even if reading throws.
     */
    fun getLongPreference(key: String): Long? {
        val acquire = v9.w_2.d(1, "SELECT long_value FROM Preference where `key`=?")
        acquire.j(1, key)
        val db = first as v9.t_2
        db.b()
        val query: Cursor = z3.a_2.A(db, acquire, false)
        try {
            val result = if (query.moveToFirst()) {
                if (query.isNull(0)) null else query.getLong(0)
            } else {
                null
            }
            return result
        } finally {
            query.close()
            acquire.f()
        }
    }

    /**
     * Reads an index file under the holder's monitor: an entry count, that many length-prefixed
     * strings, then a trailing short that is read and dropped. Returns null when the file is
     * absent or declares zero entries. A failure midway is swallowed and the partly filled list is
     * returned; for example, a file that declares 3 entries but ends after 2 yields 2 strings.
     */
    fun readSenderIndex(dataKey: String?): ArrayList<String>? {
        synchronized(this) {
            pp.c_2.i()
            val file = nq.s0_2.a.getFileStreamPath(".FlurrySenderIndex.info." + dataKey)
            if (file.exists()) {
                var indexedBlocks: ArrayList<String>? = null
                var inputStream: DataInputStream? = null
                try {
                    /*
                       The data format of the sender index file is:
                       [2 bytes: number of entries]
                       {repeated:}
                           [2 bytes: length of string X]
                           [X bytes: string]
                       [2 bytes: trailing value, ignored]
                     */
                    inputStream = DataInputStream(FileInputStream(file))
                    // readUnsignedShort yields 0 to 65535, so both the entry count and each string
                    // length are capped at 65535.
                    val entryCount: Int = inputStream.readUnsignedShort()
                    if (entryCount == 0) {
                        return null
                    }
                    indexedBlocks = ArrayList(entryCount)
                    var i = 0
                    while (i < entryCount) {
                        val len: Int = inputStream.readUnsignedShort()
                        val buf = ByteArray(len)
                        inputStream.readFully(buf)
                        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                        indexedBlocks.add(String(buf))
                        i++
                    }
                    inputStream.readUnsignedShort()
                } catch (t: Throwable) {
                    Log.getStackTraceString(t)
                } finally {
                    pp.c_2.j(inputStream)
                }
                return indexedBlocks
            }
            return null
        }
    }

    /**
     * Writes the index for dataKey to the file named by senderIndexFileName, wrapping each block
     * id in its own record before handing the list to the file writer.
     */
    fun writeSenderIndex(dataKey: String, senderIndexVersion: String, blocks: List<String>) {
        synchronized(this) {
            pp.c_2.i()
            // Write sender index file
            val senderIndexFile = fo.b0_2(
                nq.s0_2.a.getFileStreamPath(senderIndexFileName(dataKey)),
                senderIndexVersion,
                1, nq.w0_2(27)
            )
            val senderIndex: MutableList<nq.d1_2> = ArrayList()
            for (block in blocks) {
                val data = nq.d1_2()
                data.a = block
                senderIndex.add(data)
            }
            senderIndexFile.m(senderIndex)
        }
    }

    /**
     * Removes one block id under dataKey after deleting that block's file. If the key was unknown
     * or its list is now empty, the whole key is discarded and the index rebuilt; otherwise the
     * shortened list is written back. Returns whether the id was in the list.
     */
    fun removeBlock(blockId: String, dataKey: String): Boolean {
        synchronized(this) {
            val blocksByKey = second as LinkedHashMap<String, MutableList<String>>
            val blockList = blocksByKey[dataKey]
            var removed = false
            if (blockList != null) {
                (nq.c1_2.a(blockId).b as File?)?.delete()
                removed = blockList.remove(blockId)
            }
            if (blockList == null || blockList.isEmpty()) {
                discardOutdatedBlocks(dataKey)
            } else {
                blocksByKey[dataKey] = blockList
                writeSenderIndex(dataKey, SENDER_INDEX_PREFIX, blockList)
            }
            return removed
        }
    }

    /**
     * Deletes every block file of dataKey, drops the key from the map, deletes its index file and
     * rewrites the top-level index from the keys that remain.
     */
    private fun discardOutdatedBlocks(dataKey: String) {
        synchronized(this) {
            pp.c_2.i()
            val blocksByKey = second as LinkedHashMap<String, MutableList<String>>
            val senderIndexFile =
                nq.s0_2.a.getFileStreamPath(senderIndexFileName(dataKey))
            val storedBlocks = blocksByKey[dataKey]
            // The stored list is copied first, so the loop walks a fixed set of ids.
            val existingBlockList: List<String> =
                if (storedBlocks == null) emptyList() else ArrayList(storedBlocks)
            if (!existingBlockList.isEmpty()) {
                for (block in existingBlockList) {
                    (nq.c1_2.a(block).b as File?)?.delete()
                }
            }
            blocksByKey.remove(dataKey)
            senderIndexFile?.delete()
            rewriteSenderIndex()
        }
    }

    /**
     * Rebuilds the index named by first from the current keys of second, in insertion order; for
     * example, keys a then b give an index of [a, b]. With no keys left, the old file is only
     * deleted.
     */
    fun rewriteSenderIndex() {
        synchronized(this) {
            val senderIndex: MutableList<String> =
                LinkedList((second as LinkedHashMap<String, *>).keys)
            val senderIndexFile =
                nq.s0_2.a.getFileStreamPath(senderIndexFileName(first as String))
            senderIndexFile?.delete()
            if (!senderIndex.isEmpty()) {
                // Re-create sender index file.
                val name = first as String
                writeSenderIndex(name, name, senderIndex)
            }
        }
    }

    /**
     * Returns defVal both when the Context is gone and when the stored value comes back null.
     */
    fun getStringPreference(key: String, defVal: String): String? {
        return getPreferences()?.getString(key, defVal) ?: defVal
    }

    /**
     * Increments the use count unless the holder is closed.
     *
     * @return whether the count was incremented.
     */
    fun tryAcquireUse(): Boolean {
        synchronized(this) {
            // The closed check and the increment happen under the holder's monitor, the same one
            // unblock2 takes, so the count never changes between the two.
            if (!(second as AtomicBoolean).get()) {
                (first as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Passes a failed task through unchanged. On success, if the result bundle has the
     * google.messenger key, it starts another call through first with the options saved in second
     * and returns that task instead; otherwise the original task is returned.
     */
    override fun then(task: Task<Any?>): Any? {
        val rpc = first as `as`.a_2
        val options = second as Bundle

        if (!task.isSuccessful)
            return task

        val result = task.result as Bundle?
        if (result != null && result.containsKey("google.messenger"))
            return rpc.a(options).onSuccessTask(`as`.g.c, `as`.c_2.d)
        else
            return task
    }

    /**
     * Looks the event up in the flag set in first; a key that was never set reads false.
     */
    fun isTracked(event: Int): Boolean {
        return (first as s6.l_2).a.get(event)
    }

    /**
     * Double-checked lazy setup: the unsynchronized check skips locking once the file is cached,
     * and the check under the monitor stops two threads from both building it. For example, if
     * (second as qu.h_2).f() returns abc, the file is PersistedInstallation.abc.json in the app's
     * files directory.
     */
    fun getInstallationFile(): File {
        if (first as File? == null) {
            synchronized(this) {
                if (first as File? == null) {
                    val firebaseApp = second as qu.h_2
                    firebaseApp.a()
                    val filesDir = firebaseApp.a.filesDir
                    first = File(
                        filesDir,
                        "PersistedInstallation." + (second as qu.h_2).f() + ".json"
                    )
                }
            }
        }
        return first as File
    }

    /**
     * Looks up the extension constructor under the lock on the flag. A ClassNotFoundException sets
     * the flag, so later calls skip the lookup and return null. Any other lookup failure is
     * rethrown. A successful lookup leaves the flag false, so j() runs again on the next call, and
     * each call builds a new extractor from the given arguments.
     */
    fun createExtractor(vararg arg: Any?): t7.m_2? {
        val extensionLoaded = second as AtomicBoolean
        var constructor: Constructor<*>? = null
        synchronized(extensionLoaded) {
            if (!(second as AtomicBoolean).get()) {
                try {
                    constructor = (first as sb.a_2).j()
                } catch (e: ClassNotFoundException) {
                    // Expected if the app was built without the extension.
                    (second as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    // The extension is present, but instantiation failed.
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        val extractorConstructor = constructor ?: return null

        try {
            // Build an extractor with the constructor args.
            return extractorConstructor.newInstance(*arg) as t7.m_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Returns a read-only copy of first, built once and cached in second; later changes to first
     * do not reach the cached map.
     */
    fun snapshot(): Map<*, *> {
        synchronized(this) {
            if (second as Map<*, *>? == null) {
                second = Collections.unmodifiableMap(HashMap(first as HashMap<Any?, Any?>))
            }
            return second as Map<*, *>
        }
    }

    /**
     * Reports checkout to both channels: first with the properties from lx.k0_2.c(), then second
     * with a plain event name.
     */
    fun trackCheckout() {
        (first as AnalyticsManager)
            .trackEvent("Initiated_Checkout", lx.k0_2.c())
        (second as PushAnalytics).trackEvent("Initiated Checkout")
    }

    /**
     * Stores the bitmap in the holder from first, attaches that holder to the target in second,
     * and only then calls b(), so the target sees the filled-in holder.
     */
    override fun zza(bitmap: Bitmap?) {
        val holder = first as cb.l_2
        holder.c = bitmap
        val target = second as vr.j
        target.l = holder
        target.b()
    }

    /**
     * Serializes the installation record to JSON in a temp file in the same directory, then
     * renames it over the installation file, so a partial write never lands under the real name.
     * JSON and IO failures are swallowed, so a failed write leaves any earlier file in place.
     */
    fun insertOrUpdateInstallation(prefs: bw.b_2) {
        try {
            val obj = JSONObject()
            obj.put("Fid", prefs.a)
            obj.put("Status", z3.o_2.c(prefs.b))
            obj.put("AuthToken", prefs.c)
            obj.put("RefreshToken", prefs.d)
            obj.put("TokenCreationEpochInSecs", prefs.f)
            obj.put("ExpiresInSecs", prefs.e)
            obj.put("FisError", prefs.g)

            val firebaseApp = second as qu.h_2
            firebaseApp.a()
            val tmpFile = File.createTempFile("PersistedInstallation", "tmp", firebaseApp.a.filesDir)
            try {
                FileOutputStream(tmpFile).use { out ->
                    out.write(obj.toString().toByteArray(Charsets.UTF_8))
                }
            } catch (e: IOException) {
                tmpFile.delete()
                throw e
            }

            // The target name comes from getInstallationFile, which builds and caches it on first
            // use.
            if (!tmpFile.renameTo(getInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Reads the whole file in 16 KiB chunks and parses it. A missing or malformed file gives an
     * empty object, so every field falls back to its default: null strings, zero times and status
     * 0. The stored status number is mapped through z3.o_2.d(5), and a mapped value of 0 throws.
     */
    fun readInstallation(): bw.b_2 {
        val json = ByteArrayOutputStream()

        val b = ByteArray(16 * 1024)
        val obj: JSONObject = try {
            FileInputStream(getInstallationFile()).use { input ->
                while (true) {
                    val bytesRead = input.read(b, 0 /* offset */, 16 * 1024)
                    if (bytesRead < 0) {
                        break
                    }
                    json.write(b, 0 /* offset */, bytesRead)
                }
                JSONObject(json.toString())
            }
        } catch (ignored: IOException) {
            JSONObject()
        } catch (ignored: JSONException) {
            JSONObject()
        }
        // optString with a null fallback returns null when the key is absent.
        val fid = obj.optString("Fid", null)
        val status = obj.optInt("Status", 0)
        val authToken = obj.optString("AuthToken", null)
        val refreshToken = obj.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = obj.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = obj.optLong("ExpiresInSecs", 0L)
        val fisError = obj.optString("FisError", null)
        val registrationStatus = z3.o_2.d(5)[status]
        if (registrationStatus == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == 0) " registrationStatus" else ""
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return bw.b_2(fid, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError)
    }

    companion object {
        const val SENDER_INDEX_PREFIX = ".YFlurrySenderIndex.info."

        @JvmStatic
        fun senderIndexFileName(dataKey: String?): String {
            return SENDER_INDEX_PREFIX + dataKey
        }

        /**
         * Deletes the index file with the other prefix if it exists; unlike the instance methods,
         * this takes no lock.
         */
        @JvmStatic
        fun deleteSenderIndex(dataKey: String?) {
            pp.c_2.i()
            val senderIndexFile =
                nq.s0_2.a.getFileStreamPath(".FlurrySenderIndex.info." + dataKey)
            if (senderIndexFile.exists()) {
                senderIndexFile.delete()
            }
        }
    }

    /**
     * For type 1, prints nine values from v of the object in first, then that object's own string.
     * With first null, this gives "[ ] null". Other types use the default Object string.
     */
    override fun toString(): String {
        when (type) {
            1 -> {
                val description = if (first != null) {
                    var array = "[ "
                    for (i in 0 until 9) {
                        array += (first as a4.g).v[i].toString() + " "
                    }
                    array
                } else {
                    "[ "
                } + "] " + (first as a4.g?)
                return description
            }
            else -> return super.toString()
        }
    }

    /**
     * Asks o for boundaries starting from fromIndex and returns the first one whose following
     * character is not whitespace; -1 or a boundary at the text's end gives -1. For example, in
     * "ab  cd", boundaries 2, 3, 4 skip 2 and 3 (spaces) and return 4.
     */
    override fun a(fromIndex: Int): Int {
        val array = first as CharSequence
        var offset = fromIndex
        do {
            offset = (second as bu.q_2).o(offset)
            if (offset == -1 || offset != array.length) {
                if (offset == -1) {
                    return -1
                } else if (!Character.isWhitespace(array[offset])) {
                    return offset
                }
            } else {
                return -1
            }
        } while (true)
    }

    /**
     * Takes boundaries from t and returns the first whose preceding character is not whitespace;
     * -1 or a boundary at 0 gives -1.
     */
    override fun e(fromIndex: Int): Int {
        var offset = fromIndex
        val array = first as CharSequence
        do {
            offset = (second as bu.q_2).t(offset)
            if (offset == -1 || offset != 0) {
                if (offset == -1) {
                    return -1
                } else if (!Character.isWhitespace(array[offset - 1])) {
                    return offset
                }
            } else {
                return -1
            }
        } while (true)
    }

    /**
     * Like e but tests the character at the boundary instead of the one before it; only -1 ends
     * the search early.
     */
    override fun f(fromIndex: Int): Int {
        var offset = fromIndex
        val array = first as CharSequence
        do {
            offset = (second as bu.q_2).t(offset)
            if (offset == -1) {
                return -1
            } else if (!Character.isWhitespace(array[offset])) {
                break
            }
        } while (true)
        return offset
    }

    /**
     * Like a but tests the character before each boundary; only -1 ends the search early.
     */
    override fun g(fromIndex: Int): Int {
        var offset: Int = fromIndex
        val array = first as CharSequence

        do {
            offset = (second as bu.q_2).o(offset)
            if (offset == -1) {
                return -1
            } else if (!Character.isWhitespace(array[offset - 1])) {
                break
            }
        } while (true)

        return offset
    }

    /**
     * Forwards the failure to the callback in first with the owner in second; anything the
     * callback throws is passed to dz.e1_2.r and printed, not propagated.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (first as dz.g).h(second as dz.c0_2, e)
        } catch (t: Throwable) {
            dz.e1_2.r(t)
            t.printStackTrace()
        }
    }

    /**
     * The owner converts the response first. If conversion throws, the callback's failure path h
     * runs instead and a never does. Each callback call is wrapped, so its exceptions are reported
     * and printed rather than propagated.
     */
    override fun onResponse(call: Call, response: Response) {
        val callback = first as dz.g
        val owner = second as dz.c0_2
        val u0: dz.u0_2
        try {
            u0 = owner.c(response)
        } catch (e: Throwable) {
            dz.e1_2.r(e)
            try {
                callback.h(owner, e)
            } catch (t: Throwable) {
                dz.e1_2.r(t)
                t.printStackTrace()
            }
            return
        }
        try {
            callback.a(owner, u0)
        } catch (t: Throwable) {
            dz.e1_2.r(t)
            t.printStackTrace()
        }
    }

    /**
     * Wraps the insert between db.c() and the finally block. If the insert throws, db.w() is
     * skipped, while db.q() still runs.
     */
    fun insertInTransaction(entry: cb.d_2) {
        val db = first as v9.t_2
        db.b()
        db.c()
        try {
            (second as cb.b_2).j(entry)
            db.w()
        } finally {
            db.q()
        }
    }
}
