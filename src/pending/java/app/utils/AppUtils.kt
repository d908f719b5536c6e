// WorkManager's NetworkRequestCompat (the request converters below) is internal to work-runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.utils

import app.compose.screens.StringUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableBitArray
import androidx.work.impl.utils.NetworkRequest28
import androidx.work.impl.utils.NetworkRequestCompat
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.obrezo.jr.R
import app.billing.ActivePass
import app.billing.ExpiredPass
import app.billing.PlaylistQuery
import app.billing.ReadyPass
import app.billing.UnavailablePass
import ge.PassProgress
import ge.ProgressItemBackground
import iv.Plurals
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import javax.xml.stream.XMLStreamConstants
import app.misc.DefaultSpacing
import app.config.ServiceLocator
import com.facebook.FacebookSdk as o_2
import com.facebook.GraphRequest.Callback as q_2
import com.facebook.GraphRequest as t_2
import com.facebook.internal.Utility as o0_2
import na.AppDelegateBase
import app.search.f1_2
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.base.AbstractDateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.ui.grid.ContentGridRenderer
import androidx.work.BackoffPolicy as a_2
import androidx.work.OutOfQuotaPolicy as d0_2
import androidx.work.Constraints.ContentUriTrigger as d_2
import androidx.work.WorkInfo.State as h0_2
import androidx.work.NetworkType as x_2
import ua.ColorRes
import app.ui.components.DialogCard
import app.access.FollowedState
import xt.v_2
import xx.StringResources
import app.content3.Content
import app.content3.ContentDetails
import app.content3.ContentViewModel

abstract class AppUtils : XMLStreamConstants {

    companion object {

        @JvmField
        var sDynamiteClassLoader: ClassLoader? = null

        @JvmField
        var sDynamiteThread: Thread? = null

        /**
         * Returns null for a null name, a missing cache directory, or any read or parse failure.
         */
        @JvmStatic
        fun readJsonFile(fileName: String?): JSONObject? {
            val cacheDir = getInstrumentCacheDir()
            if (cacheDir != null && fileName != null) {
                val file = File(cacheDir, fileName)
                return try {
                    val contents = o0_2.readStreamToString(FileInputStream(file))
                    JSONObject(contents)
                } catch (ex: Exception) {
                    // The file that failed is deleted, so later calls do not hit it again.
                    deleteCacheFile(fileName)
                    null
                }
            }
            return null
        }

        @JvmStatic
        fun kotlinx.coroutines.CancellableContinuation<Any?>.resumeIfActive(value: Any?) {
            if (isActive) {
                resumeWith(kotlin.Result.success(value))
                p(null)
            }
        }

        /**
         * An empty array sends nothing. The parameters hold the reports as one JSON string under
         * reportType, plus each extra parameter; an extra key equal to reportType replaces the
         * reports.
         */
        @JvmStatic
        fun sendReports(reportType: String?, reports: JSONArray, callback: q_2?) {
            if (reports.length() != 0) {
                val parameters = JSONObject()
                try {
                    parameters.put(reportType, reports.toString())
                    val extraParameters = bq.o0_2.n()
                    if (extraParameters != null) {
                        val keys = extraParameters.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            parameters.put(key, extraParameters.get(key))
                        }
                    }
                } catch (e: JSONException) {
                    // A JSONException drops the whole batch, and nothing is sent.
                    return
                }
                t_2.newPostRequest(null, String.format("%s/instruments", o_2.getApplicationId()), parameters, callback).executeAsync()
            }
        }

        /**
         * Format: an Int count, then for each trigger the UTF string of a followed by the boolean
         * b. deserializeUris reads this exact order, and both treat an empty array as an empty
         * set.
         */
        @JvmStatic
        fun serializeTriggers(triggers: Set<d_2>): ByteArray {
            if (triggers.isEmpty()) {
                return ByteArray(0)
            }
            val outputStream = ByteArrayOutputStream()
            outputStream.use { stream ->
                ObjectOutputStream(stream).use { output ->
                    output.writeInt(triggers.size)
                    for (trigger in triggers) {
                        // writeUTF throws UTFDataFormatException when the encoded string exceeds
                        // 65535 bytes.
                        output.writeUTF(trigger.uri.toString())
                        output.writeBoolean(trigger.isTriggeredForDescendants)
                    }
                }
            }
            // The bytes are taken after the use blocks close. Closing the ObjectOutputStream
            // flushes its buffer, so bytes taken earlier could miss the tail.
            return outputStream.toByteArray()
        }

        /**
         * Skips a fixed 3 then 8 bits, reads both flags together, then the optional 5-bit and
         * 6-bit fields in flag order. That is 13 bits at least and 24 at most.
         */
        @JvmStatic
        fun skipPaddingBits(bitArray: ParsableBitArray) {
            bitArray.skipBits(3)
            bitArray.skipBits(8)
            val hasSkip = bitArray.readBit()
            val hasSkip2 = bitArray.readBit()
            if (hasSkip) {
                bitArray.skipBits(5)
            }
            if (hasSkip2) {
                bitArray.skipBits(6)
            }
        }

        /**
         * Skips a block-size field without keeping it. Two bits pick the layout: 0 is a fixed 6
         * bits, 1 is 7 bits per block, 2 has the per-entry fields below, and 3 reads only the
         * count.
         */
        @JvmStatic
        fun skipBlockSizes(bitArray: ParsableBitArray) {
            val blockType = bitArray.readBits(2)
            if (blockType == 0) {
                bitArray.skipBits(6)
                return
            }
            // The count is one more than the varying-width value. Short input yields -1, so the
            // count is zero and nothing more is skipped. E.g. a 5-bit value of 3 means 4 blocks,
            // and layout 1 then skips 28 bits.
            val numBlocks = readVarBits(bitArray, 5, 8, 16) + 1
            if (blockType == 1) {
                bitArray.skipBits(numBlocks * 7)
                return
            }
            // One flag fixes the per-entry sizes. When set, the multiplier is 1 and the fields are
            // 7 and 8 bits wide; when clear, the multiplier is 5 and the fields are 5 and 6 bits.
            if (blockType == 2) {
                val has = bitArray.readBit()
                val offset = if (has) 1 else 5
                val bits = if (has) 7 else 5
                val blockSize = if (has) 8 else 6
                var i = 0
                while (i < numBlocks) {
                    val angle: Int
                    // A set flag means a 7-bit field follows, and the entry counts as angle 0.
                    if (bitArray.readBit()) {
                        bitArray.skipBits(7)
                        angle = 0
                    } else {
                        // The order of the && matters: the `bits`-wide field is read only when the
                        // 2-bit value is 3, so the stream position depends on that first read.
                        if (bitArray.readBits(2) == 3 && bitArray.readBits(bits) * offset != 0) {
                            bitArray.skipBit()
                        }
                        // E.g. with multiplier 5, a 6-bit value of 18 gives 90.
                        angle = bitArray.readBits(blockSize) * offset
                        if (angle != 0 && angle != 180) {
                            bitArray.skipBit()
                        }
                        bitArray.skipBit()
                    }
                    // For angles other than 0 and 180, a set flag makes this entry count as two.
                    // The loop can then end after fewer entries than the count.
                    if (angle != 0 && angle != 180 && bitArray.readBit()) {
                        i++
                    }
                    i++
                }
            }
        }

        /**
         * The returned Int equals the ordinal, and toWorkState maps 0 to 5 back by name.
         * Reordering h0_2 would break that round trip.
         */
        @JvmStatic
        fun workStateToInt(state: h0_2): Int {
            return when (state.ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun deserializeRequestCompat(bytes: ByteArray): NetworkRequestCompat {
            // Returns NetworkRequestCompat(null) below API 28 or for empty bytes, which matches what
            // serializeRequestCompat writes in those cases.
            if (Build.VERSION.SDK_INT >= 28 && bytes.isNotEmpty()) {
                return ByteArrayInputStream(bytes).use { stream ->
                    ObjectInputStream(stream).use { input ->
                        val transportCount = input.readInt()
                        // A negative count from corrupt bytes makes IntArray throw
                        // NegativeArraySizeException.
                        val transports = IntArray(transportCount)
                        for (index in 0 until transportCount) {
                            transports[index] = input.readInt()
                        }
                        val capabilityCount = input.readInt()
                        val capabilities = IntArray(capabilityCount)
                        for (index in 0 until capabilityCount) {
                            capabilities[index] = input.readInt()
                        }
                        // Capabilities are passed before transports, the reverse of the stream
                        // order.
                        NetworkRequestCompat(NetworkRequest28.createNetworkRequest(capabilities, transports))
                    }
                }
            }
            return NetworkRequestCompat(null)
        }

        /** Trims characters up to and including space; returns null when nothing else is left. */
        @JvmStatic
        fun trimToNull(value: String): String? {
            // The loop runs only while skipping leading characters; the first character above
            // space ends it with a return. E.g. "  ab " gives "ab", while "   " and "" give null.
            var end = value.length
            var start = 0
            while (start < end) {
                if (value[start] <= ' ') {
                    start++
                    continue
                }
                end--
                if (value[end] <= ' ') {
                    // Walks back past further trailing characters. Stopping at start is enough,
                    // because value[start] is already known to be above space.
                    while (true) {
                        val previous = end - 1
                        if (previous <= start || value[previous] > ' ') {
                            return value.substring(start, end)
                        }
                        end = previous
                    }
                }
                // With neither leading nor trailing whitespace, the same instance is returned and
                // nothing is copied.
                if (start == 0) {
                    return value
                }
                return value.substring(start)
            }
            return null
        }

        /**
         * Values outside 0 to 5 throw IllegalArgumentException.
         */
        @JvmStatic
        fun toWorkState(state: Int): h0_2 {
            return when (state) {
                0 -> h0_2.ENQUEUED
                1 -> h0_2.RUNNING
                2 -> h0_2.SUCCEEDED
                3 -> h0_2.FAILED
                4 -> h0_2.BLOCKED
                5 -> h0_2.CANCELLED
                else -> throw IllegalArgumentException(
                    "Could not convert ${state} to State"
                )
            }
        }

        /**
         * 0 to 4 map on every API level. 5 maps to TEMPORARILY_UNMETERED only from API 30;
         * otherwise it throws like any unknown value.
         */
        @JvmStatic
        fun toNetworkType(networkType: Int): x_2 {
            if (networkType == 0) {
                return x_2.NOT_REQUIRED
            }
            if (networkType == 1) {
                return x_2.CONNECTED
            }
            if (networkType == 2) {
                return x_2.UNMETERED
            }
            if (networkType == 3) {
                return x_2.NOT_ROAMING
            }
            if (networkType == 4) {
                return x_2.METERED
            }
            if (Build.VERSION.SDK_INT < 30 || networkType != 5) {
                throw IllegalArgumentException(
                    "Could not convert ${networkType} to NetworkType"
                )
            }
            return x_2.TEMPORARILY_UNMETERED
        }

        /**
         * Uses the ordinal for the first five constants, so x_2 must keep NOT_REQUIRED through
         * METERED in the order toNetworkType maps them. Anything else becomes 5, and only on API
         * 30+.
         */
        @JvmStatic
        fun networkTypeToInt(networkType: x_2): Int {
            return when (networkType.ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> {
                    if (Build.VERSION.SDK_INT < 30 || networkType != x_2.TEMPORARILY_UNMETERED) {
                        throw IllegalArgumentException("Could not convert $networkType to int")
                    }
                    5
                }
            }
        }

        /**
         * Only 0 and 1 are accepted; anything else throws.
         */
        @JvmStatic
        fun toBackoffPolicy(backoffPolicy: Int): a_2 {
            return when (backoffPolicy) {
                0 -> a_2.EXPONENTIAL
                1 -> a_2.LINEAR
                else -> throw IllegalArgumentException(
                    "Could not convert ${backoffPolicy} to BackoffPolicy"
                )
            }
        }

        /**
         * Only 0 and 1 are accepted; anything else throws.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(policy: Int): d0_2 {
            return when (policy) {
                0 -> d0_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 -> d0_2.DROP_WORK_REQUEST
                else -> throw IllegalArgumentException(
                    "Could not convert ${policy} to OutOfQuotaPolicy"
                )
            }
        }

        /**
         * Output is empty below API 28 or when there is no request. deserializeRequestCompat maps
         * both cases back to NetworkRequestCompat(null).
         */
        @JvmStatic
        fun serializeRequestCompat(requestCompat: NetworkRequestCompat): ByteArray {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt < 28) {
                return ByteArray(0)
            }
            val request = requestCompat.wrapped as NetworkRequest? ?: return ByteArray(0)
            val outputStream = ByteArrayOutputStream()
            outputStream.use { stream ->
                ObjectOutputStream(stream).use { output ->
                    val transports: IntArray
                    // From API 31 the arrays come straight from the request. Earlier, each id in
                    // the fixed list is probed and kept when present, so ids outside the list are
                    // dropped.
                    if (sdkInt >= 31) {
                        transports = request.transportTypes
                    } else {
                        val transportTypes = intArrayOf(2, 0, 3, 6, 10, 9, 8, 4, 1, 5)
                        val list = ArrayList<Int>()
                        for (type in transportTypes) {
                            if (request.hasTransport(type)) {
                                list.add(type)
                            }
                        }
                        transports = list.toIntArray()
                    }
                    val capabilities: IntArray
                    if (Build.VERSION.SDK_INT >= 31) {
                        capabilities = request.capabilities
                    } else {
                        val capabilityTypes = intArrayOf(
                            17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35,
                            34, 8, 1, 25, 14, 16, 6, 9
                        )
                        val list = ArrayList<Int>()
                        for (type in capabilityTypes) {
                            if (request.hasCapability(type)) {
                                list.add(type)
                            }
                        }
                        capabilities = list.toIntArray()
                    }
                    // Transports are written first, then capabilities, each preceded by its count;
                    // deserializeRequestCompat reads them in the same order.
                    output.writeInt(transports.size)
                    for (transport in transports) {
                        output.writeInt(transport)
                    }
                    output.writeInt(capabilities.size)
                    for (capability in capabilities) {
                        output.writeInt(capability)
                    }
                }
            }
            return outputStream.toByteArray()
        }

        /**
         * Reverses serializeTriggers and keeps the insertion order.
         */
        @JvmStatic
        fun deserializeUris(bytes: ByteArray): LinkedHashSet<d_2> {
            val set = LinkedHashSet<d_2>()
            if (bytes.isEmpty()) {
                return set
            }
            ByteArrayInputStream(bytes).use { stream ->
                try {
                    ObjectInputStream(stream).use { input ->
                        val size = input.readInt()
                        for (j in 0 until size) {
                            val uri = Uri.parse(input.readUTF())
                            val flag = input.readBoolean()
                            set.add(d_2(uri, flag))
                        }
                    }
                } catch (e: IOException) {
                    // An IOException keeps the entries read before it, so a truncated array gives
                    // a partial set instead of failing.
                    e.printStackTrace()
                }
            }
            return set
        }

        @JvmStatic
        fun createStorageComponent(
            applicationId: String?,
            facebookDomain: String?,
        ): zu.b_2 {
            val version = hw.a_2(applicationId, facebookDomain)
            val builder = zu.b_2.a(hw.a_2::class.java)
            builder.e = 1
            builder.f = d7.d_2(version)
            return builder.b()
        }

        /** Converts a long read as unsigned to a double. */
        @JvmStatic
        fun unsignedLongToDouble(value: Long): Double {
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL).toDouble()
        }

        /**
         * The loader is cached once a non-null one is found. While it is null, each call retries,
         * reusing the cached thread.
         */
        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            if (sDynamiteClassLoader == null) {
                var thread = sDynamiteThread
                var loader: ClassLoader? = null
                if (thread == null) {
                    // Finds or creates the "dynamiteLoader" group under the main thread's group,
                    // and the "GmsDynamite" thread inside it. Every caller in the process
                    // therefore finds the same thread by name.
                    val mainGroup = Looper.getMainLooper().thread.threadGroup
                    thread = if (mainGroup == null) {
                        null
                    } else {
                        // Locking on Void::class.java serialises this lookup with any other code
                        // that locks the same class object, so two callers do not both create the
                        // group and thread.
                        synchronized(Void::class.java) {
                            var loaderThread: Thread? = null
                            try {
                                val groupCount = mainGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                mainGroup.enumerate(groups)
                                var foundGroup: ThreadGroup? = null
                                for (index in 0 until groupCount) {
                                    val candidate = groups[index]!!
                                    if ("dynamiteLoader" == candidate.name) {
                                        foundGroup = candidate
                                        break
                                    }
                                }
                                val loaderGroup = foundGroup ?: ThreadGroup(mainGroup, "dynamiteLoader")
                                val threadCount = loaderGroup.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                loaderGroup.enumerate(threads)
                                for (index in 0 until threadCount) {
                                    val candidate = threads[index]!!
                                    if ("GmsDynamite" == candidate.name) {
                                        loaderThread = candidate
                                        break
                                    }
                                }
                                if (loaderThread == null) {
                                    val newThread = ln.a_2(loaderGroup, "GmsDynamite")
                                    loaderThread = newThread
                                    // The new thread starts with a null context class loader, so
                                    // the read below returns null until it is set.
                                    newThread.contextClassLoader = null
                                    newThread.start()
                                }
                            } catch (e: SecurityException) {
                                // A SecurityException leaves the thread null, so no loader is
                                // cached and the next call tries again.
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
                            }
                            loaderThread
                        }
                    }
                    sDynamiteThread = thread
                }
                if (thread != null) {
                    // The loader is read under the thread's own monitor, so the read pairs with
                    // code that sets it while holding that monitor.
                    loader = synchronized(thread) {
                        try {
                            sDynamiteThread!!.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
                            null
                        }
                    }
                }
                sDynamiteClassLoader = loader
            }
            return sDynamiteClassLoader
        }

        @JvmStatic
        fun dialogCardContent(width: Float, padding: f0.s1_2, content: p1.d_2, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(1646264799)
            // Each argument has a three-bit slot in the changed flags, starting at bit 1: 0x6 for
            // width, 0x30 for padding, 0x180 for content. When the caller leaves padding's slot
            // empty, composer.f decides between adding 32 and adding 16.
            val dirty = if ((changed and 0x30) == 0) {
                (if (composer.changed(padding)) 32 else 16) or changed
            } else {
                changed
            }
            // The second argument is false only when bit 0 is clear and bits 1, 4 and 7 are all
            // set, since 0x92 is 146.
            if (((dirty and 0x93) != 146 || !composer.skipping)) {
                DialogCard.card(
                    width,
                    null,
                    p1.i_2.c(1189730998, app.compose.screens.MergedComposableLambda(5, padding, content), composer),
                    composer,
                    390,
                    2
                )
            } else {
                composer.skipToGroupEnd()
            }
            // The restart lambda gets the caller's changed flags, not dirty.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.compose2.DialogCardRestart(width, padding, content, changed)
            }
        }

        @JvmStatic
        fun feedbackDialogTitle(title: String, modifier: w1.p_2, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(-1198200889)
            // Title uses slot 0x6 and modifier uses 0x30. Both are checked with composer.f
            // whatever the caller passed.
            val dirty = changed or (if (composer.changed(title)) 4 else 2) or (if (composer.changed(modifier)) 32 else 16)
            if (((dirty and 0x13) != 18 || !composer.skipping)) {
                val baseStyle = composer.consume(e1.j2_2.a) as h3.q0_2
                val lineHeight = DialogCard.textSizeOf(R.dimen.textstyle__title_m__line_height, composer, 0)
                val color = ColorRes.color(composer, R.color.component__app_feedback_dialog__title)
                val fontSize = DialogCard.textSizeOf(R.dimen.textstyle__title_m__textsize, composer, 0)
                val fontFamily = DefaultSpacing.instance.fontFamily as l3.l_2
                val titleStyle = h3.q0_2.a(
                    baseStyle, color, fontSize, l3.s_2.w, fontFamily, 0L, lineHeight, null, null, 16646104
                )
                // dirty and 0x7e forwards the title and modifier slots unchanged, because they are
                // also the first two arguments here.
                e1.j2_2.a(
                    title, modifier, 0L, 0L, null, null, 0L, s3.k_2(3), 0L, 0, false, 0, 0, titleStyle, composer,
                    dirty and 0x7e, 0, 130044
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.compose.lambda.DialogTitleRestart(changed, 0, title, modifier)
            }
        }

        @JvmStatic
        fun contentScreen(vm: ContentViewModel, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(-746281069)
            val dirty = (if (composer.changedInstance(vm)) 4 else 2) or changed
            if (((dirty and 3) != 2 || !composer.skipping)) {
                val contentState = StringResources.collectState(vm.contentFlow, composer)
                val detailsState = StringResources.collectState(vm.detailsFlow, composer)
                val playingState = StringResources.collectState(vm.playingFlow, composer)
                val followedStateState = StringResources.collectState(vm.followedStateFlow, composer)
                val offlineEnabledState = StringResources.collectState(vm.offlineEnabledFlow, composer)
                val pendingSyncState = StringResources.collectState(vm.pendingSyncFlow, composer)
                val content = contentState.value as Content?
                val details = detailsState.value as ContentDetails?
                val playing = (playingState.value as Boolean?) == true
                val followedState = followedStateState.value as FollowedState?
                val offlineEnabled = offlineEnabledState.value as Boolean?
                val pendingSync = (pendingSyncState.value as Boolean?) == true
                val playbackChanged = composer.changedInstance(vm)
                var togglePlayback = composer.rememberedValue()
                val empty = androidx.compose.runtime.Composer.Empty
                // Each callback is stored in the composer. It is rebuilt only when composer.changedInstance(vm)
                // is true or the slot holds the empty marker androidx.compose.runtime.Composer.Empty; otherwise the stored object
                // is passed again.
                if (playbackChanged || togglePlayback === empty) {
                    val reference = app.compose.JobFunctionReference(
                        0, vm, ContentViewModel::class.java, "togglePlayback", "togglePlayback()Lkotlinx/coroutines/Job;",
                        8, 0
                    )
                    composer.updateRememberedValue(reference)
                    togglePlayback = reference
                }
                val onTogglePlayback = togglePlayback as Function0<*>
                val detailChanged = composer.changedInstance(vm)
                var goToDetail = composer.rememberedValue()
                if (detailChanged || goToDetail === empty) {
                    val reference = app.ui.callbacks.UnitFunctionReference(0, vm, ContentViewModel::class.java, "goToDetail", "goToDetail()V", 0, 0, 1)
                    composer.updateRememberedValue(reference)
                    goToDetail = reference
                }
                val onGoToDetail = goToDetail as Function0<*>
                val followingChanged = composer.changedInstance(vm)
                var toggleFollowing = composer.rememberedValue()
                if (followingChanged || toggleFollowing === empty) {
                    val reference = app.ui.callbacks.UnitFunctionReference(
                        0, vm, ContentViewModel::class.java, "toggleFollowing", "toggleFollowing()V", 0, 0, 2
                    )
                    composer.updateRememberedValue(reference)
                    toggleFollowing = reference
                }
                val onToggleFollowing = toggleFollowing as Function0<*>
                val offlineChanged = composer.changedInstance(vm)
                var toggleOfflineEnabled = composer.rememberedValue()
                if (offlineChanged || toggleOfflineEnabled === empty) {
                    val reference = app.callbacks.BooleanFunctionReference(
                        1, vm, ContentViewModel::class.java, "toggleOfflineEnabled", "toggleOfflineEnabled(Z)V", 0, 0, 1
                    )
                    composer.updateRememberedValue(reference)
                    toggleOfflineEnabled = reference
                }
                val onToggleOfflineEnabled = toggleOfflineEnabled as Function1<*, *>
                val shareChanged = composer.changedInstance(vm)
                var share = composer.rememberedValue()
                if (shareChanged || share === empty) {
                    val reference = app.ui.callbacks.UnitFunctionReference(0, vm, ContentViewModel::class.java, "share", "share()V", 0, 0, 3)
                    composer.updateRememberedValue(reference)
                    share = reference
                }
                val onShare = share as Function0<*>
                val syncChanged = composer.changedInstance(vm)
                var dismissPendingSync = composer.rememberedValue()
                if (syncChanged || dismissPendingSync === empty) {
                    val reference = app.compose.JobFunctionReference(
                        0, vm, ContentViewModel::class.java, "onPendingSyncMessageDismissed",
                        "onPendingSyncMessageDismissed()Lkotlinx/coroutines/Job;", 8, 1
                    )
                    composer.updateRememberedValue(reference)
                    dismissPendingSync = reference
                }
                Plurals.screen(
                    content, details, playing, followedState, offlineEnabled, pendingSync, onTogglePlayback,
                    onGoToDetail, onToggleFollowing, onToggleOfflineEnabled, onShare,
                    dismissPendingSync as Function0<*>, composer, 0
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.callbacks.RestartGroupLambda(vm, changed, 2)
            }
        }

        @JvmStatic
        fun defaultDensity(): t3.d_2 {
            return t3.d_2(1.0f, 1.0f)
        }

        @JvmStatic
        fun itemList(
            items: ArrayList<*>,
            primaryAction: Function1<*, *>,
            secondaryAction: Function1<*, *>,
            listCallback: Function1<*, *>,
            parentComposer: androidx.compose.runtime.Composer,
            changed: Int,
        ) {
            val composer = parentComposer
            composer.startRestartGroup(-146250471)
            // The slots are items 0x6, primaryAction 0x30, secondaryAction 0x180 and listCallback
            // 0xc00. A slot the caller already filled is not recomputed.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.changedInstance(items)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(primaryAction)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(secondaryAction)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(listCallback)) 2048 else 1024)
            }
            // 1170 is 0x492, so the second argument is false only with bit 0 clear and bits 1, 4,
            // 7 and 10 all set.
            if (((dirty and 0x493) != 1170 || !composer.skipping)) {
                // Flags for list: items' slot stays first, and 0x30000 fills the sixth slot for
                // the lambda. listCallback's slot shifts by 3, from bits 10 to 12 up to bits 13 to
                // 15, matching its place as the fifth argument.
                AppDelegateBase.list(
                    items, null, null, null, listCallback,
                    p1.i_2.c(-1517238794, ContentGridRenderer(primaryAction, secondaryAction, 1), composer),
                    composer, (dirty and 0xe) or 0x30000 or ((dirty shl 3) and 0xe000), 14
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.compose.ListRestartLambda(items, primaryAction, secondaryAction, listCallback, changed, 7)
            }
        }

        @JvmStatic
        fun premiumPassProgress(premiumPass: PlaylistQuery, onInfoClick: Function0<*>, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(-787672842)
            val dirty = changed or (if (composer.changedInstance(premiumPass)) 4 else 2) or (if (composer.changedInstance(onInfoClick)) 32 else 16)
            if (((dirty and 0x13) != 18 || !composer.skipping)) {
                // Ready passes show day 1 and active passes show their current day. Other passes
                // get only the badge.
                val progress: PassProgress? = when (premiumPass) {
                    is ReadyPass -> PassProgress(premiumPass.totalDays, 1)
                    is ActivePass -> PassProgress(premiumPass.totalDays, premiumPass.currentDay)
                    else -> null
                }
                val centerVertically = w1.c_2.C
                val start = f0.j.a
                val rowPolicy = f0.w1_2.a(start, centerVertically, composer, 48)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val modifierCompanion = w1.m_2.a
                val rowModifier = w1.a_2.c(composer, modifierCompanion)
                val nodeFactory = w2.g.b
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = w2.g.f
                h1.k_2.v(composer, rowPolicy, setMeasurePolicy)
                val setLocals = w2.g.e
                h1.k_2.v(composer, rowLocals, setLocals)
                val setKeyHash = w2.g.g
                h1.k_2.p(composer, rowKeyHash, setKeyHash)
                val applyKeyHash = w2.g.h
                h1.k_2.s(composer, applyKeyHash)
                val setModifier = w2.g.d
                h1.k_2.v(composer, rowModifier, setModifier)
                val badgeModifier = f0.d2_2.i(modifierCompanion, 80)
                z.n_2.c(
                    ur.c_2.G(R.drawable.premium_badge_free_access, composer, 0), null, badgeModifier, null, null, 0.0f,
                    null, composer, 440, 120
                )
                f0.d_2.g(composer, f0.d2_2.l(modifierCompanion, 16))
                val columnModifier = f0.d2_2.d(modifierCompanion, 1.0f)
                val columnAlignment = w1.c_2.E
                val columnPolicy = f0.y_2.a(f0.j.c, columnAlignment, composer, 48)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = w1.a_2.c(composer, columnModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                h1.k_2.v(composer, columnPolicy, setMeasurePolicy)
                h1.k_2.v(composer, columnLocals, setLocals)
                StringUtils.setCompositeKeyHash(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                h1.k_2.v(composer, columnMaterialized, setModifier)
                if (progress != null) {
                    val total = progress.totalDays
                    composer.startReplaceGroup(-730070745)
                    // The day is clamped so an overrun shows the last day: day 9 of a 7-day pass
                    // shows 7.
                    val day = Math.min(progress.currentDay, total)
                    val message: String
                    // Passes of seven days or fewer use the single-day message; longer ones say
                    // day x of y.
                    if (total <= 7) {
                        composer.startReplaceGroup(-729954960)
                        message = StringResources.string(
                            R.string.premium_pass_progress_message_dayx, arrayOf<Any?>(day), composer
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-729827922)
                        message = StringResources.string(
                            R.string.premium_pass_progress_message_dayx_of_daysx, arrayOf<Any?>(day, total), composer
                        )
                        composer.endReplaceGroup()
                    }
                    val messagePolicy = f0.w1_2.a(start, centerVertically, composer, 48)
                    val messageKeyHash = composer.compoundKeyHash
                    val messageLocals = composer.currentCompositionLocalMap
                    val messageModifier = w1.a_2.c(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    h1.k_2.v(composer, messagePolicy, setMeasurePolicy)
                    h1.k_2.v(composer, messageLocals, setLocals)
                    StringUtils.setCompositeKeyHash(messageKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    h1.k_2.v(composer, messageModifier, setModifier)
                    val fontSize = DialogCard.textSizeOf(R.dimen.textstyle__title_m__textsize, composer, 0)
                    val textColor = ColorRes.color(composer, R.color.premium_pass_progress_indicator__message_text)
                    val fontFamily = ServiceLocator.instance.fontFamily as l3.l_2
                    e1.j2_2.a(
                        message, null, textColor, fontSize, l3.s_2.w, fontFamily, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 1572864, 0, 261930
                    )
                    f0.d_2.g(composer, f0.d2_2.l(modifierCompanion, 4))
                    val iconSize = f0.d2_2.i(modifierCompanion, 20)
                    var interactionSource = composer.rememberedValue()
                    // The interaction source is created only while the slot holds the empty
                    // marker, and is then stored there.
                    if (interactionSource === androidx.compose.runtime.Composer.Empty) {
                        interactionSource = d0.k_2()
                        composer.updateRememberedValue(interactionSource)
                    }
                    val iconModifier = z.n_2.i(
                        iconSize, interactionSource as d0.k_2, e1.q0_2.a(10, 5, 0L, false), false, null, onInfoClick, 28
                    )
                    val infoPainter = ur.c_2.G(R.drawable.player_icon_info, composer, 0)
                    val iconTint = ColorRes.color(composer, R.color.premium_pass_progress_indicator__info_icon)
                    z.n_2.c(infoPainter, null, iconModifier, null, null, 0.0f, d2.m_2(5, iconTint), composer, 56, 56)
                    composer.endNode()
                    // Per-day items are drawn only for passes of seven days or fewer.
                    if (premiumPass.totalDays() <= 7) {
                        composer.startReplaceGroup(-728243357)
                        f0.d_2.g(composer, f0.d2_2.e(modifierCompanion, 8))
                        premiumPassProgressItems(progress, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-728117466)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-728103578)
                    composer.endReplaceGroup()
                }
                // Closes the column, then the row. Each node opened after a0() is closed by one
                // p(true), innermost first.
                composer.endNode()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.compose.screens.MergedRestartLambda(premiumPass, changed, 17, onInfoClick)
            }
        }

        @JvmStatic
        fun premiumPassProgressItem(text: String, filled: Boolean, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(1593998717)
            val dirty = changed or (if (composer.changed(text)) 4 else 2) or (if (composer.changed(filled)) 32 else 16)
            if (((dirty and 0x13) != 18 || !composer.skipping)) {
                val density = composer.consume(x2.i1_2.h) as t3.c_2
                // Filled items take their radius from 10 with a solid fill. Outlined items take it
                // from 9 with a stroke from 2, all converted through density.Z.
                val cornerRadius = density.Z(if (filled) 10 else 9)
                val drawStyle: f2.d_2 = if (filled) {
                    f2.g.b
                } else {
                    f2.h_2(density.Z(2), 0.0f, 0, 0, 30)
                }
                val textColor = ColorRes.color(
                    composer,
                    if (filled) R.color.premium_pass_progress_indicator__filled_item_text
                    else R.color.premium_pass_progress_indicator__outlined_item_text
                )
                val backgroundColor = ColorRes.color(
                    composer,
                    if (filled) R.color.premium_pass_progress_indicator__filled_item_background
                    else R.color.premium_pass_progress_indicator__outlined_item_background
                )
                val sizeModifier = f0.d2_2.i(w1.m_2.a, 20)
                // The draw lambda is rebuilt only when the colour, radius or style changes.
                val backgroundChanged = composer.changed(backgroundColor) or composer.changed(cornerRadius) or composer.changedInstance(drawStyle)
                var drawBackground = composer.rememberedValue()
                if (backgroundChanged || drawBackground === androidx.compose.runtime.Composer.Empty) {
                    drawBackground = ProgressItemBackground(backgroundColor, cornerRadius, drawStyle)
                    composer.updateRememberedValue(drawBackground)
                }
                val itemModifier = f0.d2_2.o(a2.i_2.d(sizeModifier, drawBackground as Function1<*, *>), 2)
                val fontSize = nq.s0_2.k(11)
                val fontFamily = ServiceLocator.instance.fontFamily as l3.l_2
                e1.j2_2.a(
                    text, itemModifier, textColor, fontSize, l3.s_2.w, fontFamily, 0L, s3.k_2(3), 0L, 0, false, 0, 0,
                    null, composer, (dirty and 0xe) or 0x186000, 0, 260904
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.detail.ItemRestartLambda(filled, text, changed, 1)
            }
        }

        @JvmStatic
        fun premiumPassProgressItems(progress: PassProgress, parentComposer: androidx.compose.runtime.Composer, changed: Int) {
            val composer = parentComposer
            composer.startRestartGroup(790563710)
            val dirty = (if (composer.changed(progress)) 4 else 2) or changed
            if (((dirty and 3) != 2 || !composer.skipping)) {
                val centerVertically = w1.c_2.C
                val rowPolicy = f0.w1_2.a(f0.j.a, centerVertically, composer, 48)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val modifierCompanion = w1.m_2.a
                val rowModifier = w1.a_2.c(composer, modifierCompanion)
                val nodeFactory = w2.g.b
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                h1.k_2.v(composer, rowPolicy, w2.g.f)
                h1.k_2.v(composer, rowLocals, w2.g.e)
                h1.k_2.p(composer, rowKeyHash, w2.g.g)
                h1.k_2.s(composer, w2.g.h)
                h1.k_2.v(composer, rowModifier, w2.g.d)
                composer.startReplaceGroup(1428576824)
                val total = progress.totalDays
                // Draws days 1 to total, with a connector before every item except the first. An
                // item is filled when its day is at or before currentDay. E.g. total 5 and day 3
                // give three filled items, two outlined and four connectors; a total of 0 draws
                // nothing.
                for (index in 1..total) {
                    if (index != 1) {
                        composer.startReplaceGroup(1336266339)
                        e1.p0_2.c(
                            f0.d2_2.l(modifierCompanion, 16), 2,
                            ColorRes.color(composer, R.color.premium_pass_progress_indicator__items_connector),
                            composer, 54, 0
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1336517160)
                        composer.endReplaceGroup()
                    }
                    premiumPassProgressItem(index.toString(), index <= progress.currentDay, composer, 0)
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.d = app.callbacks.RestartGroupLambda(progress, changed, 20)
            }
        }

        /** Reads a value whose width grows to [length2] and then [length3] bits while all bits are set. */
        @JvmStatic
        fun readVarBits(
            bitArray: ParsableBitArray,
            length1: Int,
            length2: Int,
            length3: Int,
        ): Int {
            // Every length must be at most 31 so that 1 shl length stays a positive Int.
            ur.c_2.n(Math.max(Math.max(length1, length2), length3) <= 31)
            val max1 = (1 shl length1) - 1
            val max2 = (1 shl length2) - 1
            tp.l_2.l(tp.l_2.l(max1, max2), 1 shl length3)
            // -1 means too few bits remain for the next field. Bits of earlier fields may already
            // have been consumed by then.
            if (bitArray.bitsLeft() >= length1) {
                var value = bitArray.readBits(length1)
                // Only an all-ones field extends the value. With widths 5, 8 and 16: a 5-bit 31
                // followed by an 8-bit 10 gives 41, and 31 plus 255 adds the 16-bit field on top
                // of 286.
                if (value == max1) {
                    if (bitArray.bitsLeft() < length2) {
                        return -1
                    }
                    val extra = bitArray.readBits(length2)
                    value += extra
                    if (extra == max2) {
                        if (bitArray.bitsLeft() < length3) {
                            return -1
                        }
                        return bitArray.readBits(length3) + value
                    }
                }
                return value
            }
            return -1
        }

        /**
         * The numbers follow XMLStreamConstants. 10 and values above 12 fall back to the bracketed
         * number.
         */
        @JvmStatic
        fun eventTypeName(eventType: Int): String {
            return when (eventType) {
                1 -> "START_ELEMENT"
                2 -> "END_ELEMENT"
                3 -> "PROCESSING_INSTRUCTION"
                4 -> "CHARACTERS"
                5 -> "COMMENT"
                6 -> "SPACE"
                7 -> "START_DOCUMENT"
                8 -> "END_DOCUMENT"
                9 -> "ENTITY_REFERENCE"
                11 -> "DTD"
                12 -> "CDATA"
                else -> "[${eventType}]"
            }
        }

        @JvmStatic
        fun deleteCacheFile(fileName: String?) {
            val cacheDir = getInstrumentCacheDir()
            if (cacheDir != null && fileName != null) {
                val file = File(cacheDir, fileName)
                file.delete()
            }
        }

        @JvmStatic
        fun writeCacheFile(fileName: String?, contents: String?) {
            val cacheDir = getInstrumentCacheDir()
            // A null name or null contents skips the write. FileOutputStream replaces any earlier
            // contents with the UTF-8 bytes.
            if (cacheDir != null && fileName != null && contents != null) {
                val file = File(cacheDir, fileName)
                try {
                    val outputStream = FileOutputStream(file)
                    outputStream.use { it.write(contents.toByteArray(Charsets.UTF_8)) }
                } catch (e: Exception) {
                    // write failures are ignored
                }
            }
        }

        /**
         * A maxSize of -1 decodes at full size. Otherwise the image is subsampled so its long side
         * comes to roughly maxSize or less.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(
            length: Int,
            data: ByteArray,
            maxSize: Int,
        ): Bitmap {
            var rotation = 0
            var orientation = 1
            val options: BitmapFactory.Options?
            if (maxSize != -1) {
                options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // This pass only reads the dimensions; no pixels are decoded.
                BitmapFactory.decodeByteArray(data, 0, length, options)
                var size = Math.max(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                // The sample size is always a power of two. E.g. a 4000-pixel long side with
                // maxSize 1024 halves to 2000, then 1000, giving inSampleSize 4.
                while (size > maxSize) {
                    options.inSampleSize *= 2
                    size /= 2
                }
            } else {
                options = null
            }
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
            if (options != null) {
                options.inSampleSize = 1
            }
            if (bitmap == null) {
                throw ParserException.a(IllegalStateException(), "Could not decode image data")
            }
            // Orientation is read from the same bytes. A missing or non-numeric tag leaves 1,
            // which means no rotation.
            val exif = ByteArrayInputStream(data).use { stream -> a6.g(stream) }
            val attribute = exif.c("Orientation")
            if (attribute != null) {
                try {
                    orientation = attribute.e(exif.f)
                } catch (e: NumberFormatException) {
                    // keep the default orientation
                }
            }
            // EXIF orientations 3 and 4 turn 180 degrees, 6 and 7 turn 90, and 5 and 8 turn 270.
            when (orientation) {
                3, 4 -> rotation = 180
                5, 8 -> rotation = 270
                6, 7 -> rotation = 90
            }
            if (rotation != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            }
            return bitmap
        }

        /**
         * Only VISIBLE children are kept, so positions in the result skip INVISIBLE and GONE
         * children.
         */
        @JvmStatic
        fun visibleChildren(group: ViewGroup): ArrayList<View> {
            val list = ArrayList<View>()
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    list.add(child)
                }
            }
            return list
        }

        /**
         * Matches views against path, one rule per depth. Each match is collected with a key of
         * dot-joined positions, e.g. mapKey "r" with positions 0 then 2 gives "r.0.2".
         */
        @JvmStatic
        fun findViewsByPath(
            view: View?,
            path: List<*>,
            depth: Int,
            location: Int,
            mapKey: String,
        ): ArrayList<qp.e_2> {
            val currentKey = "$mapKey.$location"
            val list = ArrayList<qp.e_2>()
            if (view != null) {
                if (depth >= path.size) {
                    list.add(qp.e_2(view, currentKey))
                } else {
                    val rule = path[depth] as rp.e_2
                    val className = rule.a
                    // ".." moves to the parent's visible children at the next depth, so the view
                    // and its visible siblings are all tried against the next rule.
                    if (className == "..") {
                        val parent = view.parent
                        if (parent is ViewGroup) {
                            val visibleChildren = visibleChildren(parent)
                            for (i in 0 until visibleChildren.size) {
                                list.addAll(
                                    findViewsByPath(
                                        visibleChildren[i],
                                        path,
                                        depth + 1,
                                        i,
                                        currentKey
                                    )
                                )
                            }
                        }
                        return list
                    }
                    // "." matches the current view and stops without descending into its children.
                    if (className == ".") {
                        list.add(qp.e_2(view, currentKey))
                        return list
                    }
                    val index = rule.b
                    val matchBitmask = rule.h
                    // An index of -1 matches any position. Otherwise location must equal the index
                    // among the parent's visible children, not among all children.
                    if (index != -1 && location != index) {
                        return list
                    }
                    // A name containing "android." may also match by the text after its last dot,
                    // compared with the simple class name. Other names need the exact canonical
                    // name.
                    if (view.javaClass.canonicalName != className) {
                        if (!Regex(".*android\\..*").c(className)) {
                            return list
                        }
                        val parts = kotlin.text.r_2.J(rule.a, arrayOf("."), 0, 6)
                        if (parts.isEmpty()) {
                            return list
                        }
                        val simpleName = parts[parts.size - 1] as String
                        if (view.javaClass.simpleName != simpleName) {
                            return list
                        }
                    }
                    // Bit 1 checks the id, 2 the text, 8 the content description, 16 the hint and
                    // 4 the tag. Each expected value may be given raw or in the form bq.o0_2
                    // produces from the actual value.
                    if ((matchBitmask and 1) > 0 && rule.c != view.id) {
                        return list
                    }
                    if ((matchBitmask and 2) > 0) {
                        val expectedText = rule.d
                        val text = rp.g.i(view)
                        val hashedText = bq.o0_2.e(bq.o0_2.J(text))
                        if (expectedText != text && expectedText != hashedText) {
                            return list
                        }
                    }
                    var tag = ""
                    if ((matchBitmask and 8) > 0) {
                        val expectedDescription = rule.f
                        // A null content description compares as "", and so does a null tag below.
                        val contentDescription = if (view.contentDescription == null) {
                            ""
                        } else {
                            view.contentDescription.toString()
                        }
                        val hashedDescription = bq.o0_2.e(bq.o0_2.J(contentDescription))
                        if (expectedDescription != contentDescription && expectedDescription != hashedDescription) {
                            return list
                        }
                    }
                    if ((matchBitmask and 0x10) > 0) {
                        val expectedHint = rule.g
                        val hint = rp.g.g(view)
                        val hashedHint = bq.o0_2.e(bq.o0_2.J(hint))
                        if (expectedHint != hint && expectedHint != hashedHint) {
                            return list
                        }
                    }
                    if ((matchBitmask and 4) > 0) {
                        val expectedTag = rule.e
                        if (view.tag != null) {
                            tag = view.tag.toString()
                        }
                        val hashedTag = bq.o0_2.e(bq.o0_2.J(tag))
                        if (expectedTag != tag && expectedTag != hashedTag) {
                            return list
                        }
                    }
                    // A view is added only when it matched the last rule; a match at an earlier
                    // rule just continues into the children.
                    if (depth == path.size - 1) {
                        list.add(qp.e_2(view, currentKey))
                    }
                }
                // Children are searched after any match at this depth, and also past the end of
                // the path. They are keyed by their index among visible children.
                if (view is ViewGroup) {
                    val visibleChildren = visibleChildren(view)
                    for (i in 0 until visibleChildren.size) {
                        list.addAll(
                            findViewsByPath(
                                visibleChildren[i],
                                path,
                                depth + 1,
                                i,
                                currentKey
                            )
                        )
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun createContextComponent(applicationId: String?, hostApp: f1_2?): zu.b_2 {
            val builder = zu.b_2.a(hw.a_2::class.java)
            builder.e = 1
            builder.a(zu.h_2.a(Context::class.java))
            builder.f = br.g(9, applicationId, hostApp)
            return builder.b()
        }

        @JvmStatic
        fun getInstrumentCacheDir(): File? {
            val cacheDir = o_2.getApplicationContext().cacheDir
            val file = File(cacheDir, "instrument")
            // Returns null when the directory is missing and cannot be created; the cache helpers
            // then do nothing.
            if (!file.exists() && !file.mkdirs()) {
                return null
            }
            return file
        }

        /** Whether the stack holds a com.facebook frame outside the click and touch handlers of the codeless and suggested events code. */
        @JvmStatic
        fun isCalledFromFacebook(thread: Thread): Boolean {
            // Frames are checked in stack order, and the first deciding frame returns. A null
            // stack trace gives false.
            val stackTrace = thread.stackTrace
            if (stackTrace != null) {
                for (element in stackTrace) {
                    val className = element.className
                    if (className.startsWith("com.facebook", false)) {
                        // Any com.facebook frame outside the codeless and suggested-events
                        // packages returns true at once.
                        if (!element.className.startsWith("com.facebook.appevents.codeless", false)) {
                            if (!element.className.startsWith("com.facebook.appevents.suggestedevents", false)) {
                                return true
                            }
                        }
                        // Inside those packages only onClick, onItemClick and onTouch frames are
                        // passed over; any other method there returns true.
                        if (element.methodName.startsWith("onClick", false)) {
                            continue
                        }
                        if (element.methodName.startsWith("onItemClick", false)) {
                            continue
                        }
                        if (element.methodName.startsWith("onTouch", false)) {
                            continue
                        }
                        return true
                    }
                }
            }
            return false
        }
    }

    abstract fun scale(target: v_2, value: Float)

    abstract fun getScale(target: v_2): Float
}
