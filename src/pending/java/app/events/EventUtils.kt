// Facebook's PersistedEvents (the stored app events below) is internal to facebook-core
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.events

import app.access.AccessState
import app.access.OfflineStatus as OfflineAvailable
import app.access.PurchaseState
import android.content.Context
import android.util.Log
import android.util.TypedValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.facebook.internal.Utility as o0_2
import app.filters.Channel
import app.filters.SimilarChannel
import com.obrezo.framework.infrastructure.connectivity.InternetDisconnectedException
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.jr.R
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.module.GlideModule
import com.facebook.appevents.PersistedEvents
import components.CentralPlayButton
import components.LabelMedium
import dialogs.DialogSurface
import app.channel.state.ContentItem
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import kotlin.math.pow
import kotlin.random.Random
import kotlin.ranges.IntRange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import androidx.compose.ui.text.font.FontWeight as s_2
import app.log.Logger
import com.facebook.FacebookSdk as o_2
import com.google.common.util.concurrent.ListenableFuture as t_2
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.library.PlaylistState
import app.library.PlaylistsViewModel
import app.network.quality.ContentFormat
import app.network.quality.ContentQuality
import app.network.quality.QualitySetting
import app.util3.h_2
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import retry.RetryDecision
import network.Priority as RetryPolicy
import screens.PlaylistsScreen
import com.google.common.base.Strings as f_2

abstract class EventUtils : GlideModule {
    companion object {
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: t_2<*>): Any? {
            // The future must already be complete, so get() returns without blocking; calling this
            // on a pending future fails at once instead of waiting.
            if (!future.isDone) {
                throw IllegalStateException(f_2.lenientFormat("Future was expected to be done: %s", future))
            } else {
                var interrupted = false

                // An interrupt during get() is remembered and the read retried. The thread's
                // interrupt flag is set again before returning or rethrowing, so callers still see
                // it.
                while (true) {
                    val result: Any?
                    try {
                        result = future.get()
                    } catch (interruptedException: java.lang.InterruptedException) {
                        interrupted = true
                        continue
                    } catch (throwable: Throwable) {
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                        // ExecutionException, CancellationException and any other failure from
                        // get() reach the caller unchanged.
                        throw throwable
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    return result
                }
            }
        }

        @JvmStatic
        fun packInts(high: Int, low: Int): Long {
            // The low half is masked so a negative low value does not sign-extend over the high
            // bits. Example: packInts(1, -1) gives 0x00000001_FFFFFFFF, not -1.
            return (high.toLong() shl 32) or (low.toLong() and 4294967295L)
        }

        @JvmStatic
        @Composable
        fun renderSeparator() {
            // A full-width band with 12dp padding, holding an 80dp, 1dp line centered on it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.component__content_grid_list_separator__bg), RectangleShape)
                    .padding(12.dp),
                contentAlignment = Alignment.Center
            ) {
                HorizontalDivider(
                    modifier = Modifier.width(80.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.component__content_grid_list_separator__fg)
                )
            }
        }

        @JvmStatic
        @Composable
        fun renderPlaylists(vm: PlaylistsViewModel, onBack: () -> Unit = {}) {
            val title by vm.title.collectAsState()
            // Loading is the initial value given to collectAsState, so the screen shows the
            // loading state until the flow emits.
            val state by vm.state.collectAsState(PlaylistState.Loading)
            // The view model's click, long-click and upsell handlers are passed as method
            // references. onBack defaults to doing nothing.
            PlaylistsScreen(
                title,
                state,
                vm::onPlaylistClick,
                vm::onPlaylistLongClick,
                vm::upsellClicked,
                onBack
            )
        }

        @JvmStatic
        @Composable
        fun renderScreen(onResponse: (Boolean) -> Unit) {
            // The dialog's content is a single CentralPlayButton, which receives onResponse.
            DialogSurface(
                300,
                PaddingValues(20.dp, 28.dp, 20.dp, 12.dp)
            ) {
                CentralPlayButton(onResponse)
            }
        }

        @JvmStatic
        @Composable
        fun renderOfflineNotice() {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.component__content_grid_while_offline__bg), RectangleShape)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the label share the same foreground colour resource, so both tint
                // together. The icon has no content description, so only the label text is
                // announced.
                Image(
                    painter = painterResource(R.drawable.icon_offline_thunder_full),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorResource(R.color.component__content_grid_while_offline__fg))
                )
                Spacer(Modifier.width(4.dp))
                LabelMedium(
                    text = stringResource(R.string.while_offline),
                    color = colorResource(R.color.component__content_grid_while_offline__fg)
                )
            }
        }

        // Maps a style and a weight to 0..3 (plain, weight only, style only, both)
        @JvmStatic
        fun getConnectionType(style: Int, weight: s_2): Int {
            val isBold: Boolean
            // Any weight at or above W600 counts as the "weight" flag, and only style 1 sets the
            // "style" flag. Example: style 1 with W700 gives 3, style 0 with W500 gives 0.
            if (weight.compareTo(s_2.W600) >= 0) {
                isBold = true
            } else {
                isBold = false
            }

            val isItalic: Boolean
            if (style == 1) {
                isItalic = true
            } else {
                isItalic = false
            }

            if (isItalic && isBold) {
                return 3
            } else if (isBold) {
                return 1
            } else {
                return if (isItalic) 2 else 0
            }
        }

        @JvmStatic
        fun getRemoteConfig(): h_2 {
            return h_2.d()
        }

        @JvmStatic
        fun unwrapChannel(content: Content): ContentItem {
            // Radio content yields its channel, playlist content its playlist, and show-episode
            // content its show. Any other Content subtype throws NoWhenBranchMatchedException.
            if (content !is ResolvedRadioContent) {
                if (content !is ResolvedPlaylistContent) {
                    if (content !is ResolvedShowEpisodeContent) {
                        throw NoWhenBranchMatchedException()
                    } else {
                        return content.show
                    }
                } else {
                    return content.playlist
                }
            } else {
                return content.channel
            }
        }

        @JvmStatic
        fun getOrientation(parsers: List<ImageHeaderParser>, stream: InputStream?, arrayPool: ArrayPool): Int {
            // -1 means "unknown orientation", both for a null stream and when no parser finds one.
            if (stream == null) {
                return -1
            } else {
                var input: InputStream = stream
                // Parsers must be able to rewind, so a stream without mark support is wrapped in a
                // buffered stream that takes its buffers from arrayPool.
                if (!input.markSupported()) {
                    input = RecyclableBufferedInputStream(input, arrayPool)
                }

                // 5 MB mark limit so every parser can read from the start
                input.mark(5242880)
                val size = parsers.size
                for (index in 0 until size) {
                    val parser: ImageHeaderParser = parsers[index]
                    // reset() runs in finally, so the next parser starts at the marked position
                    // even if this one throws. The exception itself still propagates and ends the
                    // loop.
                    val orientation: Int = try {
                        parser.getOrientation(input, arrayPool)
                    } finally {
                        input.reset()
                    }
                    // The first parser with a definite answer wins; later parsers are not
                    // consulted.
                    if (orientation != -1) {
                        return orientation
                    }
                }
                return -1
            }
        }

        @JvmStatic
        @Composable
        fun getTooltipText(state: AccessState): String {
            // Access states other than PurchaseState, and a purchase state with no tooltip, both
            // give an empty string.
            if (state !is PurchaseState) {
                return ""
            } else {
                return when (state.offlineSyncTooltip) {
                    null -> ""
                    OfflineAvailable.INTRO -> stringResource(R.string.offline_sync_intro_tooltip)
                    OfflineAvailable.NOT_PLAYABLE_OFFLINE -> stringResource(R.string.non_playable_in_offline_narrow_tooltip)
                }
            }
        }

        @JvmStatic
        fun getType(parsers: List<ImageHeaderParser>, stream: InputStream?, arrayPool: ArrayPool): ImageType {
            if (stream == null) {
                return ImageType.UNKNOWN
            } else {
                var input: InputStream = stream
                if (!input.markSupported()) {
                    input = RecyclableBufferedInputStream(input, arrayPool)
                }

                // Same rewind scheme as getOrientation: mark once, reset after every parser, and
                // return the first type other than UNKNOWN.
                input.mark(5242880)
                val size = parsers.size
                for (index in 0 until size) {
                    val parser: ImageHeaderParser = parsers[index]
                    val type: ImageType = try {
                        parser.getType(input)
                    } finally {
                        input.reset()
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageType.UNKNOWN
            }
        }

        @JvmStatic
        fun getTypeFromBuffer(parsers: List<ImageHeaderParser>, buffer: ByteBuffer?): ImageType {
            if (buffer == null) {
                return ImageType.UNKNOWN
            } else {
                val size = parsers.size
                for (index in 0 until size) {
                    val parser: ImageHeaderParser = parsers[index]
                    // The buffer's position goes back to 0 after each parser, whether it returns
                    // or throws, so every parser reads from the start. Bytes before the caller's
                    // original position are therefore visible to every parser after the first.
                    val type: ImageType = try {
                        parser.getType(buffer)
                    } finally {
                        (buffer as Buffer).position(0)
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageType.UNKNOWN
            }
        }

        @JvmStatic
        fun nextRandomInt(random: Random, range: IntRange): Int {
            // The range is inclusive at both ends. An empty range such as 5..4 is rejected.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val first: Int
                // nextInt's upper bound is exclusive, so last + 1 is used. That overflows when
                // last is Int.MAX_VALUE, so the window is shifted down by one instead. Example:
                // 5..Int.MAX_VALUE draws from 4 until MAX_VALUE (4..MAX-1), then adds 1, giving
                // 5..MAX. When the range also starts at Int.MIN_VALUE it covers every Int, so
                // plain nextInt() is used.
                if (range.last < 2147483647) {
                    first = random.nextInt(range.first, range.last + 1)
                } else {
                    return if (range.first > -2147483648) random.nextInt(
                        range.first - 1,
                        range.last
                    ) + 1 else random.nextInt()
                }
                return first
            }
        }

        // Adds integer x/y offsets to packed float x/y coordinates
        @JvmStatic
        fun addFloatPairs(a: Long, b: Long): Long {
            // The high 32 bits of a are read as float x, and the high 32 bits of b as an Int
            // offset converted to float. The low halves are handled the same way. Example: a =
            // (1.5f, 2.0f) and b = (3, -1) give (4.5f, 1.0f), repacked with floatToRawIntBits.
            val f: Float = java.lang.Float.intBitsToFloat((a shr 32 and 4294967295L).toInt())
            val b1: Int = (b shr 32 and 4294967295L).toInt()
            val s = f + b1
            var result = java.lang.Float.intBitsToFloat((a and 4294967295L).toInt())
            result += (b and 4294967295L).toInt()
            return java.lang.Float.floatToRawIntBits(s).toLong() and 4294967295L shl 32 or (java.lang.Float.floatToRawIntBits(
                result
            )
                .toLong() and 4294967295L)
        }

        @JvmStatic
        fun loadPersistedEvents(): PersistedEvents {
            var persistedEvents: PersistedEvents? = null
            // Loading, deleting and the empty fallback happen under the class lock, so two
            // concurrent loads cannot both read the same file.
            synchronized(EventUtils::class.java) {
                val context: Context = o_2.getApplicationContext()
                var objectInputStream: ObjectInputStream? = null
                try {
                    val file = context.openFileInput("AppEventsLogger.persistedevents")
                    // readObject deserializes whatever the file holds. A read failure or a wrong
                    // type is logged by the generic catch, and the method falls back to an empty
                    // result.
                    objectInputStream = EventsObjectInputStream(BufferedInputStream(file))
                    val value: Any? = objectInputStream.readObject()
                    persistedEvents = value as PersistedEvents
                } catch (fnf: FileNotFoundException) {
                    // nothing persisted yet
                } catch (e: Exception) {
                    Log.w("np.g", "Got unexpected exception while reading events: ", e)
                } finally {
                    o0_2.closeQuietly(objectInputStream)
                    // Always remove the file after loading.
                    try {
                        // The file is deleted whether reading succeeded, found nothing or failed.
                        // A corrupt file is therefore dropped rather than failing every later
                        // load.
                        context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                    } catch (e: Exception) {
                        Log.w(
                            "np.g",
                            "Got unexpected exception when removing events file: ",
                            e
                        )
                    }
                }
                // A missing or unreadable file yields a new, empty PersistedEvents, so callers
                // never receive null.
                if (persistedEvents == null) {
                    persistedEvents = PersistedEvents()
                }
            }
            return persistedEvents!!
        }

        @JvmStatic
        fun resolveTypedValue(context: Context, i: Int): TypedValue? {
            val value = TypedValue()
            // resolveAttribute is called with resolveRefs = true, so a reference is followed to
            // its final value. It returns null when the current theme does not define the
            // attribute.
            return if (context.theme.resolveAttribute(i, value, true)
            ) {
                value
            } else null
        }

        @JvmStatic
        fun resolveBoolean(context: Context, i: Int, z1: Boolean): Boolean {
            val value = resolveTypedValue(context, i)
            // 18 is TypedValue.TYPE_INT_BOOLEAN. Any other type, or a missing attribute, falls
            // back to the default z1, and non-zero data means true.
            return if (value != null && value.type == 18) {
                value.data != 0
            } else z1
        }

        @JvmStatic
        fun resolveTypedValueOrThrow(context: Context, i: Int, s1: String?): TypedValue {
            val value = resolveTypedValue(context, i)
            if (value != null) {
                return value
            } else {
                // s1 names the component that needs the attribute. The attribute's own resource
                // name is looked up from i for the message.
                throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        s1,
                        context.resources.getResourceName(i)
                    )
                )
            }
        }

        @JvmStatic
        suspend fun <T> retryWithBackoff(
            policy: RetryPolicy = RetryPolicy.DEFAULT,
            exceptionProcessor: (Throwable) -> RetryDecision = { RetryDecision.Retry },
            isConnected: StateFlow<Boolean>? = null,
            block: suspend () -> Result<T>
        ): Result<T> = app.network.retryWithBackoff(policy, exceptionProcessor, isConnected, block)

        @JvmStatic
        fun roundPair(a: Long): Long {
            // Each packed float half is rounded to the nearest Int with Math.round, and the
            // results are repacked with x high and y low. Example: (1.5f, -2.5f) gives (2, -2),
            // because Math.round rounds halves toward positive infinity.
            val f: Float = java.lang.Float.intBitsToFloat((a shr 32 and 4294967295L).toInt())
            val low: Int = (a and 4294967295L).toInt()
            return Math.round(java.lang.Float.intBitsToFloat(
                low
            )).toLong() and 4294967295L or (Math.round(f).toLong() shl 32)
        }

        @JvmStatic
        fun persistEvents(q: PersistedEvents?) {
            val context: Context = o_2.getApplicationContext()
            var objectOutputStream: ObjectOutputStream? = null
            try {
                // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file instead of
                // appending. Each call therefore stores only q.
                objectOutputStream =
                    ObjectOutputStream(BufferedOutputStream(context.openFileOutput("AppEventsLogger.persistedevents", 0)))
                objectOutputStream.writeObject(q)
            } catch (e: Throwable) {
                Log.w(
                    "np.g",
                    "Got unexpected exception while persisting events: ",
                    e
                )
                try {
                    // After a failed write the partly written file is removed, so a later load
                    // finds no file and does not attempt a truncated read. A failure of the delete
                    // itself is ignored.
                    context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                } catch (_: Exception) {
                }
            } finally {
                // The stream is closed in every case. closeQuietly is given null when opening the
                // file failed.
                o0_2.closeQuietly(objectOutputStream)
            }
        }

        @JvmStatic
        fun toChannel(dto: ChannelDto): Channel = app.events.toChannel(dto)

        @JvmStatic
        fun toQualitySetting(dto: QualitySettingDto): QualitySetting = app.events.toQualitySetting(dto)
    }

    /**
     * Neither GlideModule callback changes the builder or the registry, so this module adds no
     * options or components.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
