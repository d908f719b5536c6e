/*
 * Standalone helpers for packed corner radii, pointer waiting, text-selection handles, a Compose
 * view and text style, the system media-output panel, reading a stream into bytes, double
 * mantissas, PKCE code challenges and the emoji consistency set. Little state is shared:
 * readAllBytes gathers chunks that concatBuffers joins, resolveHandles calls resolveOffset once
 * per handle, and generateCodeChallenge and getMantissaBits validate input through sibling checks
 * first.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.bridge.CallbackDispatcher
import app.common2.PlaylistMapper
import app.compose.UpsellProgressProvider
import app.input.LocalValue
import app.input.PointerChecks
import app.input.PointerPass
import app.input.PointerScope
import app.misc.ThemeStyles
import app.style.RemoteViewsHelper
import app.ui.components.textSizeOf
import app.util2.AppUtils
import com.obrezo.jr.R
import com.facebook.FacebookException
import content.ComposeContent
import geometry.BoundsInfo
import geometry.RoundRect
import h3.TextStyle
import kotlinx.coroutines.CoroutineScope
import layout.DispatchingFunction
import runtime.Composer2
import runtime.ComposerImpl
import selectable.ExpandedPlayerViewModel
import selection.CrossingState
import selection.FallbackRangeProvider
import selection.HandlePair
import selection.OffsetResolver
import selection.SelectionRange
import java.io.IOException
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

var cachedFlag: Boolean? = null

/**
 * False when PlaylistMapper.context is null; a check result of 0 is
 * PackageManager.PERMISSION_GRANTED.
 */
fun hasPermission(permission: String): Boolean {
    val ctx = PlaylistMapper.context
    return ctx != null && ctx.checkCallingOrSelfPermission(permission) == 0
}

fun toRoundRect(
    bounds: BoundsInfo,
    topLeft: Long,
    topRight: Long,
    bottomRight: Long,
    bottomLeft: Long,
): RoundRect = RoundRect(
    bounds.left,
    bounds.top,
    bounds.right,
    bounds.bottom,
    topLeft,
    topRight,
    bottomRight,
    bottomLeft,
)

fun uniformRoundRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    radius: Long,
): RoundRect {
    // The radius holds two floats as raw bits, one per 32-bit half; both are split out, packed
    // back in the same order and used for all four corners.
    val x = Float.fromBits((radius shr 32).toInt())
    val y = Float.fromBits((radius and 0xffffffffL).toInt())
    // repack the x and y halves of the corner radius
    val corner = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    return RoundRect(
        left,
        top,
        right,
        bottom,
        corner,
        corner,
        corner,
        corner,
    )
}

/**
 * Waits on the Main pass for an event whose flags share a bit with 0x42 and whose changes all pass
 * PointerChecks.isDown, then returns the first change; any other event is dropped and the loop
 * waits again.
 */
suspend fun awaitCompletedResult(
    results: PointerScope
): Any? {
    while (true) {
        val event = results.awaitEvent(PointerPass.Main)
        val changes = event.changes
        if ((event.flags and 0x42) != 0) {
            var index = 0
            while (index < changes.size) {
                if (!PointerChecks.isDown(changes[index])) {
                    break
                }
                index++
            }
            // every change passed the check
            if (index >= changes.size) {
                return changes[0]
            }
        }
    }
}

fun resolveHandles(session: DispatchingFunction, resolver: OffsetResolver): HandlePair {
    val crossingState = session.crossingState()
    val viewModel = session.info as ExpandedPlayerViewModel
    val crossed = crossingState == CrossingState.CROSSED
    return HandlePair(
        resolveOffset(viewModel, crossed, true, resolver),
        resolveOffset(viewModel, crossed, false, resolver),
        crossed,
    )
}

/**
 * The resolver packs two offsets into one Long. The high half is used when primary and child
 * differ, else the low half: the start handle (primary true) takes the high half while uncrossed
 * and the low half once crossed.
 */
fun resolveOffset(
    model: ExpandedPlayerViewModel,
    child: Boolean,
    primary: Boolean,
    resolver: OffsetResolver,
): SelectionRange {
    val offset = resolver.resolve(model, if (primary) model.startOffset else model.endOffset)
    val useHigh = primary != child
    val high = offset shr 32
    val mask = 0xffffffffL
    val i2 = (if (useHigh) high else mask and offset).toInt()
    return model.anchorAt(i2)
}

/**
 * The moving line is the start offset for a primary session, else the end offset. NONE-mode lazies
 * run each provider at most once and only when a branch reads it. A source id other than 1 goes to
 * the fallback, and an unmoved line returns result as is.
 */
fun adjustSelection(
    session: DispatchingFunction,
    model: ExpandedPlayerViewModel,
    result: SelectionRange,
): SelectionRange {
    val itemCount = model.endOffset
    val i = model.startOffset
    val primary = session.isPrimary
    val line = if (primary) i else itemCount
    val layout = model.layout as h3.m0_2
    val lastLine = model.previousOffset
    val currentLine = lazy(
        LazyThreadSafetyMode.NONE,
        UpsellProgressProvider(model, line, 2),
    )
    val otherLine = if (primary) itemCount else i
    val fallback = lazy(
        LazyThreadSafetyMode.NONE,
        FallbackRangeProvider(model, line, otherLine, session, currentLine),
    )
    if (1L != result.sourceId) {
        return fallback.value as SelectionRange
    }
    if (line == lastLine) {
        return result
    }
    val lineIndex = layout.b.d(lastLine)
    if ((currentLine.value as Number).toInt() != lineIndex) {
        return fallback.value as SelectionRange
    }
    val b = result.offset
    val offset = layout.i(b)
    // crossed when the start lies after the end
    val crossingState = when {
        i < itemCount -> CrossingState.NOT_CROSSED
        i > itemCount -> CrossingState.CROSSED
        else -> CrossingState.COLLAPSED
    }
    // Example, reaching here in a primary session with start 5, end 10 and previous offset 8:
    // NOT_CROSSED xor primary is true, so the test is 5 < 8 and this branch runs. A lastLine of -1
    // always enters it.
    if (lastLine == -1 || line != lastLine &&
        (if ((crossingState == CrossingState.CROSSED) xor primary) line < lastLine else line > lastLine)
    ) {
        // Here b matching neither half of the packed value from layout.i(b) anchors at line;
        // matching either half takes the fallback.
        if (b != (offset shr 32).toInt() && b != (offset and 0xffffffffL).toInt()) {
            return model.anchorAt(line)
        }
        return fallback.value as SelectionRange
    }
    return model.anchorAt(line)
}

fun withLineIndex(
    range: SelectionRange,
    model: ExpandedPlayerViewModel,
    line: Int,
): SelectionRange {
    val offset = (model.layout as h3.m0_2).a(line)
    return SelectionRange(
        offset,
        line,
        range.sourceId
    )
}

/**
 * requireContext throws unless the fragment is attached, so this must only be called while it is.
 */
fun createComposeView(
    fragment: Fragment,
    content: p1.d_2,
): ComposeView {
    return ComposeView(
        fragment.requireContext(),
    ).apply {
        setViewCompositionStrategy(x2.q1.b)
        setContent(
            p1.d_2(
                -598199783,
                ComposeContent(content, 2, 0.toByte()),
                true,
            )
        )
    }
}

/**
 * Bit 0 of defaultsMask forces applyLineHeight to false. The last argument keeps bits 1 to 3 of i
 * as bits 4 to 6: i = 3 gives 24, and 24 and 0x70 is 16.
 */
fun bodySmallStyle(applyLineHeight: Boolean, composer: Composer2, i: Int, defaultsMask: Int): TextStyle {
    val applyLineHeight2 = if (((defaultsMask and 1) != 0)) false else applyLineHeight
    val composerImpl = composer as ComposerImpl
    val style = RemoteViewsHelper.withTextSize(
        RemoteViewsHelper.applyTheme(composerImpl.j(e1.j2_2.a) as TextStyle, ThemeStyles.base),
        applyLineHeight2,
        R.dimen.textstyle__body_small__textsize,
        R.dimen.textstyle__body_small__textsize_fixed,
        composerImpl,
        (i shl 3) and 0x70,
    )
    val lineHeight = textSizeOf(R.dimen.textstyle__body_small__line_height, composerImpl, 0)
    // copy of the style with only the line height replaced
    return TextStyle.a(
        style,
        0L,
        0L,
        null,
        null,
        0L,
        lineHeight,
        null,
        null,
        16646143,
    )
}

fun openMediaOutputSettings(context: Context): Boolean {
    val intent = Intent()
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setAction("com.android.settings.panel.action.MEDIA_OUTPUT")
        .putExtra("com.android.settings.panel.extra.PACKAGE_NAME", context.packageName)
    // any stops at the first resolved activity that has activity and application info and passes
    // the flag test, pins the intent to its package and starts it; returns false and starts
    // nothing if none qualifies.
    return context.packageManager.queryIntentActivities(intent, 0).any {
        val activityInfo = it.activityInfo ?: return@any false
        val applicationInfo = activityInfo.applicationInfo ?: return@any false
        // only system or updated system apps
        if ((applicationInfo.flags and 0x81) == 0) {
            return@any false
        }
        intent.setPackage(applicationInfo.packageName)
        context.startActivity(intent)
        true
    }
}

fun checkProvidesNotNull(instance: Any?) {
    if (instance == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

fun launchFuture(context: CoroutineContext, function: Function2<CoroutineScope, Continuation<Any>, Any>): y3.l_2 {
    return AppUtils.toFuture(
        CallbackDispatcher(
            context,
            function,
        )
    )
}

/**
 * Joins the deque in order into totalLen bytes, consuming it; an empty deque gives an empty array.
 * A first buffer of exactly totalLen is returned as is, a longer one is truncated, and a shorter
 * one is padded and filled from later buffers. Example: 300 from buffers of 128 and 512 copies 128
 * bytes, then 172 at position 128.
 */
fun concatBuffers(bufs: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
    if (bufs.isEmpty()) {
        return ByteArray(0)
    }

    val first = bufs.remove()
    // the first buffer already holds everything
    if (first.size == totalLen) {
        return first
    }
    val result = Arrays.copyOf(first, totalLen)
    var offset = totalLen - first.size

    while (offset > 0) {
        val buf = bufs.remove()
        val nextLength = Math.min(offset, buf.size)

        System.arraycopy(buf, 0, result, totalLen - offset, nextLength)
        offset -= nextLength
    }
    return result
}

@Throws(IOException::class)
fun readAllBytes(input: com.google.firebase.messaging.d_2): ByteArray {
    // Integer.highestOneBit(0) is 0, so sizes start at 128 and go 512, 2048, 8192, 16384,
    // quadrupling below 4096 and then doubling, computed in Long and capped at Int.MAX_VALUE.
    val bufs = ArrayDeque<ByteArray>(20)
    var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
    var totalLen = 0
    // 2147483639 is the largest array size allowed here
    while (totalLen < 2147483639) {
        val nextReadLen = Math.min(bufferSize, 2147483639 - totalLen)
        val buf = ByteArray(nextReadLen)
        bufs.add(buf)

        // Each buffer is filled completely before the next is added, so only the last can be
        // partial and totalLen counts bytes actually read.
        var off = 0
        while (off < nextReadLen) {
            val r = input.read(buf, off, nextReadLen - off)
            // end of stream: return what was read so far
            if (r == -1) {
                return concatBuffers(bufs, totalLen)
            }

            off += r
            totalLen += r
        }

        // grow fast while small, then double, saturating to the Int range
        val grown = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
        bufferSize = when {
            grown > 2147483647L -> Int.MAX_VALUE
            grown < -2147483648L -> Int.MIN_VALUE
            else -> grown.toInt()
        }
    }
    // Reaching the size limit is only an error if one more byte can be read.
    if (input.read() != -1) {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    return concatBuffers(bufs, 2147483639)
}

/**
 * Math.getExponent gives -1023 for zero and subnormals, which lack the implicit bit, so their
 * mantissa is shifted left once instead. Example: 1.0 has exponent 0 and stored mantissa 0, giving
 * 2^52.
 */
fun getMantissaBits(d: Double): Long {
    ur.c_2.k("not a normal value", isFiniteValue(d))
    val exponent = Math.getExponent(d)
    val mBits = d.toRawBits() and 0xfffffffffffffL // 0xfffffffffffffL selects the mantissa bits from a double.
    return when (exponent) {
        -1023 -> mBits shl 1
        else -> mBits or 0x10000000000000L // set the implicit leading bit of the mantissa
    }
}

/**
 * Math.getExponent gives 1024 for NaN and infinities, so only those return false.
 */
fun isFiniteValue(d: Double): Boolean {
    return Math.getExponent(d) <= 1023
}

/**
 * Lengths 43 to 128 inclusive pass, and every character must be an ASCII letter, digit, '-', '.',
 * '_' or '~'; null or empty is rejected.
 */
fun isValidCodeVerifier(codeVerifier: String?): Boolean =
    if (codeVerifier.isNullOrEmpty() || codeVerifier.length < 43 || codeVerifier.length > 128) {
        false
    } else {
        Regex("^[-._~A-Za-z0-9]+$").matches(codeVerifier)
    }

/**
 * An invalid verifier or any failure while encoding or hashing surfaces as FacebookException. The
 * 32-byte digest encodes to 43 characters.
 */
fun generateCodeChallenge(codeVerifier: String): String {
    if (!isValidCodeVerifier(codeVerifier)) {
        throw FacebookException("Invalid Code Verifier.")
    }
    try {
        val bytes = codeVerifier.toByteArray(Charsets.US_ASCII)
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(bytes, 0, bytes.size)
        // URL-safe Base64 of the SHA-256 digest, without padding or line breaks
        return Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: Exception) {
        throw FacebookException(e)
    }
}

/**
 * True only when the high and low 32-bit halves of rect.e match and rect.f, rect.g and rect.h each
 * equal rect.e exactly.
 */
fun isUniform(rect: RoundRect): Boolean =
    rect.e.let {
        it ushr 32 == (it and 0xffffffffL)
    }.let {
        it && rect.e == rect.f
    }.let {
        it && rect.e == rect.g
    }.let {
        it && rect.e == rect.h
    }

/**
 * Reflectively calls the static getEmojiConsistencySet on android.text.EmojiConsistency. Any
 * Throwable, a null result or any element that is not an IntArray gives an empty set; the return
 * inside the inline forEach exits the whole function.
 */
fun loadEmojiConsistency(): Set<Any?> {
    return try {
        Class.forName("android.text.EmojiConsistency")
            .getMethod("getEmojiConsistencySet")
            .invoke(null)?.let { it as Set<Any?> }
            ?.also {
                it.forEach { item ->
                    // only sets made up entirely of int arrays are usable
                    if (item !is IntArray) {
                        return Collections.emptySet<Any?>()
                    }
                }
            }
            ?: return Collections.emptySet<Any?>()
    } catch (e: Throwable) {
        return Collections.emptySet<Any?>()
    }
}
