/*
 * Holds a kind tag and two untyped slots, first and second, and each constructor fills them for
 * one role. The roles include an HTTP callback adapter, a cache file reader and writer, a
 * backup-keeping file writer, a program-stream seek scanner, use cases that report failures to
 * crash analytics, an identity-key set, action-mode callbacks and CleverTap manifest settings.
 * Methods cast the slots to the types their role expects, so calling one on a holder built by
 * another constructor throws ClassCastException. execute and toString branch on kind. The manifest
 * constructor also writes companion fields that every holder shares, and getInstance keeps a
 * single such holder.
 */
package app.core

import a5.m0_2
import a5.x0_2
import analytics.CrashAnalytics
import analytics.MarketingAnalytics
import analytics.PushAnalytics
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.animation.Animation
import app.cache.CacheSerializer
import app.cacheconfig.CacheSpec
import app.channel.state.CacheableContentManager
import app.channel.state.CacheableImageManager
import app.codec.ValueConverter
import app.curator.CuratorRepository
import app.errors.HttpErrors
import app.files.FileHelper
import app.filters.ChannelFilter
import app.filters.ChannelFiltersManager
import app.io.StreamUtils
import app.member.AccountManager
import app.member.AuthFailure
import app.member.AuthResult
import app.module.ServerTimeModule
import app.network.ResultCall
import app.injection.ServiceFactory as KeyValueStoreProvider
import app.coroutine.ApplicationScope
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.servertime.ServerTimeRepository
import app.social.SocialCredentials
import app.storage.KeyValueStore
import app.timing.TimestampThrottle
import app.paging.h0_2
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.framework.networking.errors.HttpResponseException
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import dz.u0_2
import app.core.d_2
import app.core.g0_2
import app.core.r_2
import app.core.x_2
import i.c0_2
import i.t_2
import iv.t1_2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.regex.Pattern
import okhttp3.Response
import org.joda.time.Duration
import u2.o0_2
import u2.p1_2
import u2.q1
import u2.s0_2

class TaggedHolder : t7.h_2, OnCompleteListener<Any?>, dz.g<Any?>, ex.b_2<Any>, p1_2, x5.l_2<Any?>, yo.b_2 {

    /**
     * Set by every constructor and never changed. Only execute and toString branch on it, so for
     * other methods the constructor chosen decides the role.
     */
    @JvmField
    val kind: Int

    /**
     * Its meaning depends on the constructor, e.g. a File, a manager, an identity set or a growing
     * list of "key=value" strings; methods cast it without checking.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot, paired with first by the same constructor, e.g. a CacheSerializer, a
     * CrashAnalytics, a backup File or a scan buffer.
     */
    @JvmField
    var second: Any? = null

    /**
     * Takes second before first, unlike the four-argument constructor below.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Converts an HTTP outcome into a result value. Success bodies and error responses both reach
     * the callback through u0_2.b, so the callback gets HTTP errors as a Failure value, not
     * through its error path.
     */
    override fun a(call: dz.d_2<Any?>, response: u0_2<Any?>) {
        val callback = first as dz.g<Any?>
        val resultCall = second as ResultCall
        val raw: Response = response.a
        if (raw.m()) {
            val body = response.b
            callback.a(resultCall, u0_2.b(Success(body)))
            return
        }
        // Builds the exception from the raw response, using the call's moshi instance, so the
        // Failure carries the parsed server error.
        val exception: HttpResponseException = HttpErrors.fromResponse(raw, resultCall.moshi, resultCall.f().a.i)
        callback.a(resultCall, u0_2.b(Failure(exception)))
    }

    override fun apply(): q1 {
        return (first as o0_2).f(second)
    }

    override fun b(): Any? {
        return first as x5.v_2?
    }

    /**
     * Reports whether key belongs to the active identity set chosen in the identity constructor,
     * and logs the key and answer under the "ON_USER_LOGIN" tag.
     */
    override fun c(key: String): Boolean {
        val isIdentity = g0_2.a((first as yo.c_2).a, key)
        (second as CleverTapInstanceConfig)
            .d("ON_USER_LOGIN", "ConfigurableIdentityRepoisIdentity [Key: " + key + " , Value: " + isIdentity + "]")
        return isIdentity
    }

    override fun cancel() {}

    override fun d(): Boolean {
        return true
    }

    override fun e(item: br.g): Boolean {
        return true
    }

    // Scans up to 20000 peeked bytes for pack headers whose SCR brackets the target timestamp.
    override fun f(input: t7.n_2, targetTimestamp: Long): t7.g {
        val position = input.getPosition()
        // Caps the window at what remains, e.g. with 5000 bytes left after position only 5000
        // bytes are peeked.
        val length = Math.min(20000L, input.getLength() - position).toInt()
        val buffer = second as v6.q_2
        buffer.J(length)
        input.c(0, buffer.a, length)
        var lastPackEnd = -1
        var lastPackStart = -1
        var lastTimestamp = TIME_UNSET
        // Advances one byte at a time until the four bytes at the read offset give 442, so the
        // scan resynchronises on the next pack even after garbage.
        while (buffer.a() >= 4) {
            if (a9.z_2.a(buffer.b, buffer.a) != 442) {
                buffer.N(1)
                continue
            }
            buffer.N(4)
            val scr = a9.a0_2.c(buffer)
            // Packs whose SCR reads as TIME_UNSET are skipped over but never recorded as
            // candidates.
            if (scr != TIME_UNSET) {
                val timestamp = (first as v6.a0_2).b(scr)
                // Example: target 500000. Packs timed at 100000 and 300000 are only recorded,
                // because 300000 + 100000 = 400000 is not past the target. A pack timed at 450000
                // gives 550000 > 500000, so its offset is returned with 0.
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == TIME_UNSET) {
                        return t7.g(timestamp, position, -1)
                    }
                    // The target falls between the previous pack and this one, so the previous
                    // pack's start is returned.
                    return t7.g(TIME_UNSET, position + lastPackStart, 0)
                }
                if (100000L + timestamp > targetTimestamp) {
                    val packPosition = position + buffer.b
                    return t7.g(TIME_UNSET, packPosition, 0)
                }
                lastPackStart = buffer.b
                lastTimestamp = timestamp
            }
            // Skip the rest of the current pack: header, stuffing, system header and PES packets.
            val limit = buffer.c
            // Each step first checks that enough bytes remain. If not, it jumps to the buffer
            // limit so the outer loop ends instead of reading past the data.
            run skip@{
                if (buffer.a() < 10) {
                    buffer.M(limit)
                    return@skip
                }
                buffer.N(9)
                // Only the low three bits of this byte give the stuffing length, so at most 7
                // bytes are skipped.
                val stuffingLength = buffer.z() and 7
                if (buffer.a() < stuffingLength) {
                    buffer.M(limit)
                    return@skip
                }
                buffer.N(stuffingLength)
                if (buffer.a() < 4) {
                    buffer.M(limit)
                    return@skip
                }
                // When a 443 start code follows, that block is skipped by its own two-byte length
                // before the packets.
                if (a9.z_2.a(buffer.b, buffer.a) == 443) {
                    buffer.N(4)
                    val headerLength = buffer.G()
                    if (buffer.a() < headerLength) {
                        buffer.M(limit)
                        return@skip
                    }
                    buffer.N(headerLength)
                }
                // Skips consecutive packets by their length field. It stops at another 442, at
                // 441, or at any value that shifted right by 8 is not 1, so the next pack is left
                // for the outer loop.
                while (buffer.a() >= 4) {
                    val startCode = a9.z_2.a(buffer.b, buffer.a)
                    if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                        break
                    }
                    buffer.N(4)
                    if (buffer.a() < 2) {
                        buffer.M(limit)
                        break
                    }
                    val packetLength = buffer.G()
                    // Clamped to the buffer end, so a length that runs past the peeked window
                    // cannot move the offset beyond the data.
                    buffer.M(Math.min(buffer.c, buffer.b + packetLength))
                }
            }
            // Records where the last fully walked pack ends. This is the position returned with -2
            // when no pack passes the target.
            lastPackEnd = buffer.b
        }
        if (lastTimestamp != TIME_UNSET) {
            return t7.g(lastTimestamp, position + lastPackEnd, -2)
        }
        return t7.g.d
    }

    override fun g(): yo.c_2 {
        return first as yo.c_2
    }

    /**
     * Builds a ServerTimeRepository from the store and scope providers. The throttle saves its
     * timestamp under "serverTimeDifferenceUpdateTimestamp" in the same key-value store and allows
     * at most one update per day.
     */
    override fun get(): Any {
        val keyValueStore = (first as KeyValueStoreProvider).get() as KeyValueStore
        val ioDispatcher = qy.d_2.c
        qu.b_2.i(ioDispatcher)
        val coroutineScope = (second as ex.c_2<*>).get() as ApplicationScope
        val duration = Duration.standardDays(1L)
        val throttle = TimestampThrottle(duration, keyValueStore, "serverTimeDifferenceUpdateTimestamp", coroutineScope)
        return ServerTimeRepository(keyValueStore, throttle, ioDispatcher)
    }

    /**
     * Transport failures are wrapped as Failure and delivered through the same callback method as
     * HTTP responses.
     */
    override fun h(call: dz.d_2<Any?>, t: Throwable) {
        val callback = first as dz.g<Any?>
        val resultCall = second as ResultCall
        callback.a(resultCall, u0_2.b(Failure(t)))
    }

    /**
     * Attaches one span for the given range. When bit 4 of rasterizer.c is set, nothing is
     * attached, but true is still returned.
     */
    override fun i(sequence: CharSequence, start: Int, end: Int, rasterizer: x5.s_2): Boolean {
        if ((rasterizer.c and 4) > 0) {
            return true
        }
        // The wrapper is created lazily on the first span and reused afterwards. Text that is
        // already Spannable is wrapped as is, and other text is copied into a SpannableString
        // first.
        if ((first as x5.v_2?) == null) {
            first = x5.v_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = x5.t_2(rasterizer)
        (first as x5.v_2).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Resets the scan buffer to the empty array from v6.e0_2.b, so the next scan does not reuse
     * the previous window's bytes.
     */
    override fun k() {
        val buffer = second as v6.q_2
        val empty = v6.e0_2.b
        buffer.K(empty.size, empty)
    }

    /**
     * Returns null when there is no file, when the file is missing, or when deserialisation
     * throws; a read that throws also deletes the file.
     */
    fun readFromFile(): Any? {
        val file = first as File?
        if (file == null) return null
        if (!file.exists()) {
            file.getName()
            return null
        }
        var readData = false
        var result: Any? = null
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            // readData only turns true after the serializer returns, so any exception counts as an
            // unreadable file.
            result = (second as CacheSerializer).read(fis)
            readData = true
        } catch (e: Exception) {
            file.getName()
            Log.getStackTraceString(e)
        } finally {
            StreamUtils.closeQuietly(fis)
        }
        // A file that cannot be read is discarded.
        if (!readData) {
            file.getName()
            file.delete()
        }
        return result
    }

    /**
     * Creates missing parent directories before opening the stream. On any failure the file is
     * deleted, so later reads do not find a half-written file.
     */
    fun writeToFile(data: Any?) {
        val file = first as File
        var fos: FileOutputStream? = null
        var failed = false
        try {
            if (!FileHelper.createParentDirs(file)) throw IOException("Cannot create parent directory!")
            fos = FileOutputStream(file)
            (second as CacheSerializer).write(fos, data)
        } catch (e: Exception) {
            file.getName()
            Log.getStackTraceString(e)
            failed = true
        } finally {
            StreamUtils.closeQuietly(fos)
        }
        if (failed) {
            file.getName()
            file.delete()
        }
    }

    /**
     * Entries keep insertion order and duplicates; toString for kind 4 joins them, e.g. key "id",
     * value 7 gives "id=7". A null value becomes "null".
     */
    fun addKeyValue(value: Any?, key: String) {
        val entry = key + "=" + value.toString()
        (first as ArrayList<Any?>).add(entry)
    }

    /**
     * When the task finishes, it removes its completion source from owner.e while holding
     * owner.f's lock.
     */
    override fun onComplete(task: Task<Any?>) {
        val owner = first as fu.l_2
        val source = second as TaskCompletionSource<*>
        synchronized(owner.f) {
            owner.e.remove(source)
        }
    }

    /**
     * Reads the current value from the holder that the constructor built around the initial state.
     */
    fun currentState(): s0_2 {
        return (second as h1.p2_2).getValue() as s0_2
    }

    /**
     * Runs the repository call through jy.g0_2.z on the repository's dispatcher. A Failure is
     * reported with the slug and the page number as text, and then returned unchanged.
     */
    suspend fun getCuratorPlaylists(curatorSlug: String, page: Int): Result {
        val repository = first as CuratorRepository
        val result = jy.g0_2.z(repository.dispatcher, di.d_2(repository, curatorSlug, page, null, 2)) as Result
        if (result is Failure) {
            val crashAnalytics = second as CrashAnalytics
            crashAnalytics.recordError(
                result.error,
                mapOf("curatorSlug" to curatorSlug, "page" to page.toString()),
                "GetCuratorPlaylistsUseCase"
            )
        }
        return result
    }

    suspend fun execute(): Any {
        // Kind 13 loads channel filters. Every other kind, in practice 22 from the two-manager
        // constructor, clears both caches and returns Unit.
        when (kind) {
            13 -> {
                val filtersManager = first as ChannelFiltersManager
                val result = filtersManager.loadFilters(b0.m1_2(2, 1, null)) as Result
                // Keeps only filters whose visible flag is set, in their loaded order; e.g. three
                // filters with one hidden give a two-element list.
                if (result is Success) {
                    val filters = result.value as Iterable<*>
                    val list = ArrayList<Any?>()
                    for (filter in filters) {
                        if ((filter as ChannelFilter).visible) {
                            list.add(filter)
                        }
                    }
                    return Success(list)
                }
                // Result is treated as having just the Success and Failure cases, so any other
                // value throws.
                if (result !is Failure) {
                    throw NoWhenBranchMatchedException()
                }
                // The error is reported, then returned in a new Failure with the same error.
                val error = result.error
                (second as CrashAnalytics).recordError(error, source = "GetChannelFiltersUseCase")
                return Failure(error)
            }
            else -> {
                (first as CacheableContentManager).clearCache()
                (second as CacheableImageManager).clearCache()
                return Unit
            }
        }
    }

    /**
     * Re-runs social sign-in with the stored provider, token, user id and secret, passing null for
     * the fifth argument. Only an AuthFailure is reported, and the result is returned either way.
     */
    suspend fun reauthenticate(credentials: SocialCredentials, intention: ThirdPartyAuthIntention): AuthResult {
        val accountManager = first as AccountManager
        val result = accountManager.authenticate(
            credentials.provider,
            credentials.accessToken,
            credentials.userId,
            credentials.secret,
            null,
            intention
        )
        if (result is AuthFailure) {
            (second as CrashAnalytics).recordError(result.error, source = "SocialReAuthUseCase")
        }
        return result
    }

    override fun toString(): String {
        when (kind) {
            // Kind 4 prints the target's simple class name and the collected entries. For example,
            // target of class Foo with entries "a=1" and "b=2" gives "Foo{a=1, b=2}", and with no
            // entries "Foo{}".
            4 -> {
                val builder = StringBuilder(100)
                builder.append(second!!.javaClass.simpleName)
                builder.append('{')
                val entries = first as ArrayList<*>
                val size = entries.size
                for (index in 0 until size) {
                    builder.append(entries[index] as String)
                    if (index < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }
            25 -> return "ObservableProperty(value=" + first + ")"
            else -> return super.toString()
        }
    }

    /**
     * Lets the client callback see the destroy first, through the wrapped mode. It then drops a
     * pending callback and replaces any running animator on N with a new one toward 0. The new
     * animator is kept in Q so a later call can cancel it through b().
     */
    fun finishActionMode(mode: m.a_2) {
        val wrapper = first as nq.f1_2
        (wrapper.a as ActionMode.Callback).onDestroyActionMode(wrapper.n(mode))
        val delegate = second as c0_2
        if (delegate.O != null) {
            delegate.D.getDecorView().removeCallbacks(delegate.P)
        }
        if (delegate.N != null) {
            val previous = delegate.Q
            if (previous != null) {
                previous.b()
            }
            val animator = x0_2.b(delegate.N)
            animator.a(0.0f)
            delegate.Q = animator
            animator.d(t_2(this, 2))
        }
        delegate.M = null
        m0_2.c(delegate.T)
        delegate.J()
    }

    fun prepareMenu(mode: m.a_2, menu: Menu): Boolean {
        m0_2.c((second as c0_2).T)
        val wrapper = first as nq.f1_2
        val callback = wrapper.a as ActionMode.Callback
        val wrappedMode = wrapper.n(mode)
        val menus = wrapper.d as u.o0_2<Any?, Any?>
        // Wrapped menus are cached per native menu in wrapper.d, so repeated prepares hand the
        // client the same Menu object.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = n.a0_2(wrapper.b as Context, menu as n.l_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * Makes sure a backup copy exists before the base file is reopened. If a backup already
     * exists, it is kept and the base is deleted, so a possibly partial base never overwrites the
     * backup. A failed rename is only logged.
     */
    @Throws(IOException::class)
    fun startWrite(): v6.a_2 {
        val backup = second as File
        val base = first as File
        if (base.exists()) {
            if (!backup.exists()) {
                if (!base.renameTo(backup)) {
                    v6.b_2.o("AtomicFile", "Couldn't rename file " + base + " to backup file " + backup)
                }
            } else {
                base.delete()
            }
        }
        try {
            return v6.a_2(base)
        } catch (e: FileNotFoundException) {
            // If opening fails, the parent directories are created and the open is retried once. A
            // second failure, or failing mkdirs, becomes an IOException.
            val parentFile = base.parentFile
            if (parentFile == null || !parentFile.mkdirs()) {
                throw IOException("Couldn't create " + base, e)
            }
            try {
                return v6.a_2(base)
            } catch (e2: FileNotFoundException) {
                throw IOException("Couldn't create " + base, e2)
            }
        }
    }

    /**
     * Same as the three-argument constructor but takes first before second.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Starts a kind-4 holder with an empty entry list; addKeyValue fills it and toString prints
     * it.
     */
    constructor(target: Any?) {
        kind = 4
        second = target
        first = ArrayList<Any?>()
    }

    constructor(contentManager: CacheableContentManager, imageManager: CacheableImageManager) {
        kind = 22
        first = contentManager
        second = imageManager
    }

    constructor(marketingAnalytics: MarketingAnalytics, pushAnalytics: PushAnalytics) {
        kind = 16
        first = marketingAnalytics
        second = pushAnalytics
    }

    constructor(channelFiltersManager: ChannelFiltersManager, crashAnalytics: CrashAnalytics) {
        kind = 13
        first = channelFiltersManager
        second = crashAnalytics
    }

    constructor(accountManager: AccountManager, crashAnalytics: CrashAnalytics) {
        kind = 9
        first = accountManager
        second = crashAnalytics
    }

    constructor(repository: CuratorRepository, crashAnalytics: CrashAnalytics) {
        kind = 17
        first = repository
        second = crashAnalytics
    }

    /**
     * Pairs the cache file with a serializer configured by name, version and converter;
     * readFromFile and writeToFile use this pair.
     */
    constructor(file: File, name: String, version: Int, converter: ValueConverter) {
        kind = 12
        first = file
        val spec = CacheSpec()
        spec.name = name
        spec.version = version
        spec.converter = converter
        second = CacheSerializer(spec, 12)
    }

    constructor(owner: w2.f0_2, state: s0_2) {
        kind = 21
        first = owner
        second = androidx.compose.runtime.d_2.i(state)
    }

    /**
     * Kind 10 leaves both slots null, and kind 18 puts the same empty list in both. Any other kind
     * gets a 512-byte initial stream in first and a DataOutputStream over it in second, so data
     * written through second lands in first.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> return
            18 -> {
                second = Collections.EMPTY_LIST
                first = second
            }
            else -> {
                val stream = ByteArrayOutputStream(512)
                first = stream
                second = DataOutputStream(stream)
            }
        }
    }

    /**
     * Compares the identity keys cached in preferences with those in the config. Only when both
     * are non-empty and differ does it push validation error 531; the cached keys are still used.
     */
    constructor(context: Context, config: CleverTapInstanceConfig, deviceInfo: x_2, validationResults: kp.b_2) {
        kind = 24
        second = config
        val cachedKeys = d_2.i(context, config, "SP_KEY_PROFILE_IDENTITIES", "")
        config.d("ON_USER_LOGIN", "getCachedIdentityKeysForAccount:" + cachedKeys)
        val prefIdentitySet = yo.c_2(Pattern.compile(",").split(cachedKeys))
        config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoPrefIdentitySet [" + prefIdentitySet + "]")
        val configIdentitySet = yo.c_2(config.K)
        config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoConfigIdentitySet [" + configIdentitySet + "]")
        val prefKeys = prefIdentitySet.a
        val prefEmpty = prefKeys.isEmpty()
        val configKeys = configIdentitySet.a
        if (!prefEmpty && !configKeys.isEmpty() && !prefIdentitySet.equals(configIdentitySet)) {
            validationResults.g(t1_2.y(arrayOf<String>(), 531, -1))
            config.d(
                "ON_USER_LOGIN",
                "ConfigurableIdentityRepopushing error due to mismatch [Pref:" + prefIdentitySet + "], [Config:" + configIdentitySet + "]"
            )
        } else {
            config.d(
                "ON_USER_LOGIN",
                "ConfigurableIdentityRepoNo error found while comparing [Pref:" + prefIdentitySet + "], [Config:" + configIdentitySet + "]"
            )
        }
        // Picks the active set with preferences first, then config, then the default from r_2.b.
        // E.g. empty preferences with config keys selects the config set.
        if (!prefKeys.isEmpty()) {
            first = prefIdentitySet
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Pref[" + (first as yo.c_2) + "]")
        } else if (!configKeys.isEmpty()) {
            first = configIdentitySet
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Config[" + (first as yo.c_2) + "]")
        } else {
            first = yo.c_2(r_2.b)
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoIdentity Set activated from Default[" + (first as yo.c_2) + "]")
        }
        // Only when nothing was cached, the chosen set is saved in preferences, so later runs take
        // it from there even if the config changes.
        if (prefKeys.isEmpty()) {
            val keys = (first as yo.c_2).toString()
            d_2.k(d_2.f(context).edit().putString(d_2.o(config, "SP_KEY_PROFILE_IDENTITIES"), keys))
            config.d("ON_USER_LOGIN", "saveIdentityKeysForAccount:" + keys)
            config.d("ON_USER_LOGIN", "ConfigurableIdentityRepoSaving Identity Keys in Pref[" + keys + "]")
        }
    }

    constructor(module: ServerTimeModule, storeProvider: KeyValueStoreProvider, scopeProvider: ex.c_2<*>) {
        kind = 15
        first = storeProvider
        second = scopeProvider
    }

    constructor(file: File) {
        kind = 20
        first = file
        second = File(file.getPath() + ".bak")
    }

    // Reads the CleverTap settings from the application's manifest meta-data.
    constructor(context: Context) {
        kind = 0
        var bundle: Bundle? = null
        try {
            bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
        } catch (t: Throwable) {
        }
        // A lookup failure leaves an empty bundle, so every key then reads as null.
        if (bundle == null) {
            bundle = Bundle()
        }
        if (accountId == null) {
            accountId = getMetaDataString(bundle, "CLEVERTAP_ACCOUNT_ID")
        }
        if (accountToken == null) {
            accountToken = getMetaDataString(bundle, "CLEVERTAP_TOKEN")
        }
        if (accountRegion == null) {
            accountRegion = getMetaDataString(bundle, "CLEVERTAP_REGION")
        }
        if (proxyDomain == null) {
            proxyDomain = getMetaDataString(bundle, "CLEVERTAP_PROXY_DOMAIN")
        }
        if (spikyProxyDomain == null) {
            spikyProxyDomain = getMetaDataString(bundle, "CLEVERTAP_SPIKY_PROXY_DOMAIN")
        }
        notificationIcon = getMetaDataString(bundle, "CLEVERTAP_NOTIFICATION_ICON")
        // Flags are true only for the exact text "1", so "true" or "yes" give false.
        useGoogleAdId = "1" == getMetaDataString(bundle, "CLEVERTAP_USE_GOOGLE_AD_ID")
        appLaunchedDisabled = "1" == getMetaDataString(bundle, "CLEVERTAP_DISABLE_APP_LAUNCHED")
        excludedActivities = getMetaDataString(bundle, "CLEVERTAP_INAPP_EXCLUDE")
        sslPinning = "1" == getMetaDataString(bundle, "CLEVERTAP_SSL_PINNING")
        backgroundSync = "1" == getMetaDataString(bundle, "CLEVERTAP_BACKGROUND_SYNC")
        useCustomId = "1" == getMetaDataString(bundle, "CLEVERTAP_USE_CUSTOM_ID")
        fcmSenderId = getMetaDataString(bundle, "FCM_SENDER_ID")
        try {
            // Accepts only 0 or 1; e.g. "2" logs a warning and falls back to 0. A missing value
            // makes parseInt throw, which is caught and also gives 0.
            val parseInt = Integer.parseInt(getMetaDataString(bundle, "CLEVERTAP_ENCRYPTION_LEVEL"))
            if (parseInt >= 0 && parseInt <= 1) {
                encryptionLevel = parseInt
            } else {
                encryptionLevel = 0
                h0_2.m("Supported encryption levels are only 0 and 1. Setting it to 0 by default")
            }
        } catch (t: Throwable) {
            encryptionLevel = 0
            h0_2.p("Unable to parse encryption level from the Manifest, Setting it to 0 by default", t.cause)
        }
        val senderId = fcmSenderId
        if (senderId != null) {
            // Strips every "id:" occurrence, e.g. "id:12345" becomes "12345".
            fcmSenderId = senderId.replace("id:", "")
        }
        appPackage = getMetaDataString(bundle, "CLEVERTAP_APP_PACKAGE")
        beta = "1" == getMetaDataString(bundle, "CLEVERTAP_BETA")
        if (intentServiceName == null) {
            intentServiceName = getMetaDataString(bundle, "CLEVERTAP_INTENT_SERVICE")
        }
        first = getMetaDataString(bundle, "CLEVERTAP_DEFAULT_CHANNEL_ID")
        val identifiers = getMetaDataString(bundle, "CLEVERTAP_IDENTIFIER")
        // Comma-separated identifiers such as "Email,Phone" become an array; an empty or missing
        // value uses r_2.f instead.
        second = if (!TextUtils.isEmpty(identifiers)) Pattern.compile(",").split(identifiers) else r_2.f
    }

    /**
     * Pairs the timestamp adjuster with a fresh buffer that f peeks into.
     */
    constructor(adjuster: v6.a0_2) {
        kind = 1
        first = adjuster
        second = v6.q_2()
    }

    /**
     * Both animation constructors use kind 3, and exactly one slot is filled: first for an
     * Animation, second for an AnimatorSet.
     */
    constructor(animation: Animation?) {
        kind = 3
        first = animation
        second = null
    }

    constructor(animator: Animator?) {
        kind = 3
        first = null
        val set = AnimatorSet()
        second = set
        set.play(animator)
    }

    constructor(payload: q7.c_2) {
        kind = 14
        second = payload
    }

    companion object {

        /**
         * Marks a missing timestamp in f, both for an unreadable SCR and for no earlier pack seen.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmField
        var appLaunchedDisabled: Boolean = false

        @JvmField
        var notificationIcon: String? = null

        /**
         * Set by getInstance and shared across the process.
         */
        @JvmField
        var instance: TaggedHolder? = null

        @JvmField
        var excludedActivities: String? = null

        @JvmField
        var sslPinning: Boolean = false

        @JvmField
        var backgroundSync: Boolean = false

        @JvmField
        var useCustomId: Boolean = false

        @JvmField
        var fcmSenderId: String? = null

        @JvmField
        var appPackage: String? = null

        @JvmField
        var beta: Boolean = false

        @JvmField
        var intentServiceName: String? = null

        @JvmField
        var encryptionLevel: Int = 0

        @JvmField
        var accountId: String? = null

        @JvmField
        var accountToken: String? = null

        @JvmField
        var accountRegion: String? = null

        @JvmField
        var proxyDomain: String? = null

        @JvmField
        var spikyProxyDomain: String? = null

        @JvmField
        var useGoogleAdId: Boolean = false

        /**
         * Returns the value's text form, so numeric meta-data comes back as a String. A missing
         * key gives null, and any exception during lookup also gives null.
         */
        @JvmStatic
        fun getMetaDataString(bundle: Bundle, key: String): String? {
            return try {
                val data = bundle[key]
                data?.toString()
            } catch (t: Throwable) {
                null
            }
        }

        @JvmStatic
        fun getInstance(context: Context): TaggedHolder {
            val holder: TaggedHolder
            synchronized(TaggedHolder::class.java) {
                if (instance == null) {
                    instance = TaggedHolder(context)
                }
                holder = instance!!
            }
            return holder
        }

        @JvmStatic
        fun optionsOf(vararg names: String): TaggedHolder {
            try {
                val byteStrings = arrayOfNulls<vy.k_2>(names.size)
                val buffer = vy.h_2()
                for (index in names.indices) {
                    ax.w_2.i0(buffer, names[index])
                    buffer.readByte()
                    byteStrings[index] = buffer.h(buffer.b)
                }
                val copy = names.clone()
                return TaggedHolder(2, copy, vy.b_2.g(byteStrings))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }
    }
}
