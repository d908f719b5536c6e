/*
 * Gathers unrelated static helpers into one object. It covers mapping stack frames to SDK features
 * and recording them, Compose screens for log files, offline content and tags, manifest presence
 * checks, RSA signature checks and key lookup, edge-border drawing, next-run-time arithmetic for
 * scheduled work, async Handler creation, and DTO-to-model mapping. The only shared mutable state
 * is debugEnabled, which gates logFeatureUsage, and featureMapping, which that method fills lazily
 * under featureLock. The screens pass data downward: LogFilesScreen goes through LogFileList to
 * LogFileRow, and OfflineModeScreen goes to OfflineContentContent. Modifier.border draws each side
 * through drawHorizontalLine or drawVerticalLine.
 */
package app.util2

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentData
import com.google.common.util.concurrent.ListenableFuture
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.clevertap.android.sdk.Logger
import com.clevertap.android.sdk.StorageHelper
import com.clevertap.android.sdk.cryptography.CryptHandler
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.obrezo.jr.R
import app.model.LogFileItem
import app.model.LogFilesViewModel
import com.obrezo.presentation.offlineMode.OfflineContentCellItem
import com.obrezo.presentation.offlineMode.OfflineModeState
import com.obrezo.presentation.offlineMode.OfflineModeViewModel
import com.clevertap.android.sdk.CleverTapInstanceConfig
import emptystate.EmptyScreen
import loading.Loader
import offlinecontent.ContentList
import org.joda.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import spacing.HorizontalSpacer
import spacing.VerticalSpacer
import tags.TagsViewModel
import tags.TagsViewState
import tagviews.TagsErrorView
import tagviews.TagsList
import theme.ListDivider
import theme.ListItemSubtitle
import theme.ListItemTitle
import theme.ThemeColor
import app.channel.state.AudioAsset
import app.channel.state.BloomFilter
import app.channel.state.OnlineTrack
import app.channel.state.Content as TrackContent
import tracks.TrackType
import app.channel.state.TrackVotes
import uris.parseUri
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import app.billing.TransactionState
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto

object AppUtils {

    /**
     * Master switch for logFeatureUsage. While it stays false, that method returns at once, so it
     * must be set to true before any feature usage is recorded.
     */
    @JvmField
    var debugEnabled = false

    /**
     * Monitor guarding the one-time fill of featureMapping, so two threads reporting at once
     * cannot both populate it.
     */
    private val featureLock = Any()
    /**
     * Maps each feature to the class-name prefixes that identify it. It stays empty until the
     * first logFeatureUsage call that gets past its early return and has at least one stack frame.
     * No prefix here begins another, so each class name matches at most one feature, whatever
     * order the HashMap iterates in.
     */
    private val featureMapping: MutableMap<FeatureManager.Feature, Array<String>> = HashMap()

    /**
     * Walks every frame of the throwable and keeps the features whose prefixes match its class
     * names. Each hit is written to the SDK's private preferences, and the distinct names are
     * gathered for one instrument report. For example, a frame in class
     * com.facebook.appevents.iap.X marks IapLogging. A null throwable or a false debugEnabled does
     * nothing.
     */
    @JvmStatic
    fun logFeatureUsage(t: Throwable?) {
        if (!debugEnabled || t == null) {
            return
        }
        val detectedFeatures: MutableSet<String> = HashSet()
        for (stackTraceElement in t.stackTrace) {
            val className = stackTraceElement.className
            // The local shadows the field. The map is filled only while empty, inside the lock, so
            // later frames and later calls reuse it unchanged.
            val featureMapping = synchronized(featureLock) {
                val mapping = featureMapping
                if (mapping.isEmpty()) {
                    mapping[FeatureManager.Feature.AAM] = arrayOf("com.facebook.appevents.aam.")
                    mapping[FeatureManager.Feature.CodelessEvents] = arrayOf("com.facebook.appevents.codeless.")
                    mapping[FeatureManager.Feature.CloudBridge] = arrayOf("com.facebook.appevents.cloudbridge.")
                    mapping[FeatureManager.Feature.ErrorReport] = arrayOf("com.facebook.internal.instrument.errorreport.")
                    mapping[FeatureManager.Feature.AnrReport] = arrayOf("com.facebook.internal.instrument.anrreport.")
                    mapping[FeatureManager.Feature.PrivacyProtection] = arrayOf("com.facebook.appevents.ml.")
                    mapping[FeatureManager.Feature.SuggestedEvents] = arrayOf("com.facebook.appevents.suggestedevents.")
                    mapping[FeatureManager.Feature.RestrictiveDataFiltering] =
                        arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                    mapping[FeatureManager.Feature.IntelligentIntegrity] =
                        arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                    mapping[FeatureManager.Feature.EventDeactivation] = arrayOf("com.facebook.appevents.eventdeactivation.")
                    mapping[FeatureManager.Feature.OnDeviceEventProcessing] =
                        arrayOf("com.facebook.appevents.ondeviceprocessing.")
                    mapping[FeatureManager.Feature.IapLogging] = arrayOf("com.facebook.appevents.iap.")
                    mapping[FeatureManager.Feature.Monitoring] = arrayOf("com.facebook.internal.logging.monitor")
                }
                mapping
            }
            // The first feature whose class name prefix matches wins
            var detectedFeature = FeatureManager.Feature.Unknown
            search@ for ((feature, prefixes) in featureMapping) {
                for (prefix in prefixes) {
                    // Matching is case-sensitive and checks only the start of the fully qualified
                    // class name.
                    if (className.startsWith(prefix, false)) {
                        detectedFeature = feature
                        break@search
                    }
                }
            }
            // Frames outside every listed package leave the result at Unknown and record nothing.
            if (detectedFeature != FeatureManager.Feature.Unknown) {
                // The preference key is built from the feature's toString, so a feature seen in
                // several frames rewrites the same key. apply() writes it asynchronously.
                val editor = FacebookSdk.getApplicationContext()
                    .getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", Context.MODE_PRIVATE)
                    .edit()
                editor.putString("FBSDKFeature$detectedFeature", "15.1.0").apply()
                // The set keeps one entry per feature even when several frames hit it.
                detectedFeatures.add(detectedFeature.toString())
            }
        }
        // A report is saved only when automatic app-event logging is on and at least one feature
        // was found.
        if (FacebookSdk.getAutoLogAppEventsEnabled() && detectedFeatures.isNotEmpty()) {
            val features = JSONArray(detectedFeatures)
            // The report is an Analysis one, saved as analysis_log_<seconds>.json.
            InstrumentData.Builder.build(features).save()
        }
    }

    /**
     * Joins the items with ",\n" between newlines, indents every line by four spaces, and then
     * appends "},". For [1, 2] this gives an indent-only line, then "    1,", then "    2", then "
     * },". An empty collection gives " }" with no line breaks.
     */
    @JvmStatic
    fun formatItems(items: Collection<*>): String =
        if (items.isNotEmpty()) items.joinToString(",\n", "\n", "\n").prependIndent() + "},"
        else " }"

    /**
     * Hands back the same list instance when it has elements; an empty list becomes null.
     */
    @JvmStatic
    fun <T> List<T>.nullIfEmpty() = if (isEmpty()) null else this

    /**
     * Runs the transform one item at a time and waits for each result before the next one starts.
     * The output keeps input order, and an exception from any transform stops the loop and
     * propagates.
     */
    @JvmStatic
    suspend fun <T, R> List<T>.mapSuspending(transform: suspend (T) -> R): List<R> {
        val results = ArrayList<R>()
        for (item in this) {
            results.add(transform(item))
        }
        return results
    }

    /**
     * Returns at once. The future completes only when the resolver's completer is set, fails or is
     * cancelled.
     */
    @JvmStatic
    fun <T> checkArgument(input: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> =
        // An exception from attachCompleter fails the future instead of being thrown; the tag is
        // the input's class unless attachCompleter returns a non-null one.
        CallbackToFutureAdapter.getFuture(input)

    /**
     * Click modifier with no ripple or other indication. A null onClick disables the clickable, so
     * taps are ignored. composed lets remember give each use site its own interaction source.
     */
    @JvmStatic
    fun Modifier.withClickAction(onClick: (() -> Unit)?): Modifier = composed {
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = onClick != null,
        ) { onClick?.invoke() }
    }

    /**
     * onClick is always active. Passing null for onLongClick leaves long presses unhandled, and
     * there is no visual indication for either gesture.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun Modifier.withClickAndLongClick(
        onClick: () -> Unit,
        onLongClick: (() -> Unit)?,
    ): Modifier = composed {
        combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onLongClick = onLongClick,
            onClick = onClick,
        )
    }

    /**
     * A new Density is built on every call; nothing caches it.
     */
    @JvmStatic
    fun Context.createDensityScale(): Density {
        // The display density with the font scale, non-linear where a converter exists for it.
        return Density(this)
    }

    /**
     * Fixed 70 dp row for one log file: a rounded 40 dp icon tile, the filename above an
     * app-version and size line, and a trailing arrow. The whole area calls onClick without a
     * ripple.
     */
    @Composable
    @JvmStatic
    fun LogFileRow(item: LogFileItem, onClick: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .withClickAction(onClick)
                .padding(start = 15.dp, top = 5.dp, end = 15.dp),
        ) {
            // IntrinsicSize.Min gives the row a definite height, which lets the trailing arrow's
            // fillMaxHeight stretch to the tallest child instead of the full 70 dp.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(ThemeColor.ALT_BACKGROUND.color(), RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_gzip),
                        contentDescription = null,
                    )
                }
                HorizontalSpacer(10.dp)

                // weight(1f) gives the text column all width left between the icon tile and the
                // arrow, so long filenames cannot push the arrow off screen.
                Column(modifier = Modifier.weight(1f)) {
                    ListItemTitle(text = item.filename)

                    VerticalSpacer(6.dp)

                    // Renders as "App v<appVersion> · Size: <size>", with a middle dot as the
                    // separator.
                    ListItemSubtitle("App v${item.appVersion} \u00b7 Size: ${item.size}", null)
                }

                Image(
                    painter = painterResource(R.drawable.icon_arrow_right),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 16.dp).fillMaxHeight(1f),
                )
            }
            VerticalSpacer(5.dp)
            ListDivider(0.dp)
        }
    }

    /**
     * Lazily composes one LogFileRow per item on the background colour, passing the tapped item to
     * onClick.
     */
    @Composable
    @JvmStatic
    fun LogFileList(
        items: ArrayList<LogFileItem>,
        onClick: (LogFileItem) -> Unit,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColor.BACKGROUND.color(), RectangleShape),
        ) {
            items(items) {
                LogFileRow(item = it) {
                    onClick(it)
                }
            }
        }
    }

    /**
     * collectAsState without an initial value needs a StateFlow, so its current value is shown on
     * the first frame. Items show the list, and Loading shows the loader.
     */
    @Composable
    @JvmStatic
    fun LogFilesScreen(viewModel: LogFilesViewModel) {
        val viewState by viewModel.viewState.collectAsState()

        when (val state = viewState) {
            is LogFilesViewModel.ListState.Items -> LogFileList(items = state.items, onClick = viewModel::onItemClick)
            LogFilesViewModel.ListState.Loading -> Loader()
        }
    }

    /**
     * Stateless renderer that picks one layout per OfflineModeState. Loading shows a loader on the
     * grid background, Empty shows an empty screen, and Content shows the list inside a box padded
     * 12 dp at the top.
     */
    @Composable
    @JvmStatic
    fun OfflineContentContent(
        state: OfflineModeState,
        onContentClick: ((OfflineContentCellItem) -> Unit)?,
        onContentLongClick: ((OfflineContentCellItem) -> Unit)?,
        onGoOnline: (() -> Unit)?,
    ) {
        when (state) {
            OfflineModeState.Loading -> {
                Loader(
                    Modifier.background(colorResource(R.color.component__content_grid__bg), RectangleShape)
                )
            }

            is OfflineModeState.Empty -> {
                EmptyScreen(
                    modifier = Modifier.fillMaxSize(),
                    imageDrawable = R.drawable.icon_offline_thunder_outline,
                    title = stringResource(R.string.no_offline_content_title),
                    instructions = stringResource(R.string.no_offline_content_instruction),
                    buttonIconResId = R.drawable.icon_offline_thunder_outline,
                    buttonText = stringResource(R.string.sync_icon),
                    errorTextSize = 22.sp,
                    buttonLabel = if (state.canGoOnline) stringResource(R.string.go_online) else null,
                    onButtonClick = if (state.canGoOnline) onGoOnline else null,
                )
            }

            is OfflineModeState.Content -> {
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.component__content_grid__bg), RectangleShape)
                        .fillMaxSize()
                        .padding(top = 12.dp),
                ) {
                    ContentList(
                        items = state.items,
                        onClick = onContentClick,
                        onLongClick = onContentLongClick,
                    )
                }
            }
        }
    }

    /**
     * Until the LiveData emits, the state defaults to Loading. The view model's handlers are
     * passed as method references.
     */
    @Composable
    @JvmStatic
    fun OfflineModeScreen(
        vm: OfflineModeViewModel,
    ) {
        val state by vm.state.observeAsState(OfflineModeState.Loading)

        OfflineContentContent(
            state = state,
            onContentClick = vm::onContentClick,
            onContentLongClick = vm::onContentLongClick,
            onGoOnline = vm::onGoOnlineClick,
        )
    }

    /**
     * Starts as Loading until the LiveData emits. In the error view, retry calls loadTags, and a
     * loaded list sends taps to toTag.
     */
    @Composable
    @JvmStatic
    fun TagsScreen(vm: TagsViewModel) {
        val viewState = vm.viewState.observeAsState(TagsViewState.Loading)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.common__app_background), RectangleShape)
                .padding(horizontal = 16.dp),
        ) {
            when (val state = viewState.value) {
                TagsViewState.Error -> TagsErrorView(vm::loadTags)
                TagsViewState.Loading -> Loader()
                is TagsViewState.Loaded -> TagsList(state.tags, vm::toTag)
            }
        }
    }

    /**
     * Looks up the receivers declared for this app's own package and logs whether one has exactly
     * receiverName. It only logs and returns nothing, so callers cannot branch on the result.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkReceiverPresent(application: Application, receiverName: String) {
        val receivers = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_RECEIVERS).receivers
        for (info in receivers!!) {
            if (info.name == receiverName) {
                // replaceFirst removes only the first occurrence, so "com.clevertap.android.Foo"
                // is logged as "Foo is present".
                Logger.v(receiverName.replaceFirst("com.clevertap.android.", "") + " is present")
                return
            }
        }
        Logger.v(receiverName.replaceFirst("com.clevertap.android.", "") + " not present")
    }

    /**
     * Same check as checkReceiverPresent but over declared services. It strips the longer
     * "com.clevertap.android.sdk." prefix from the logged name.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkServicePresent(application: Application, serviceName: String) {
        val services = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_SERVICES).services
        for (info in services!!) {
            if (info.name == serviceName) {
                Logger.v(serviceName.replaceFirst("com.clevertap.android.sdk.", "") + " is present")
                return
            }
        }
        Logger.v(serviceName.replaceFirst("com.clevertap.android.sdk.", "") + " not present")
    }

    /**
     * Checks an RSA signature with SHA-256 over the UTF-8 bytes of data. The signature must use
     * the URL-safe Base64 alphabet. Any exception, such as bad Base64 or an unsuitable key, yields
     * false, so false does not tell a mismatch apart from malformed input.
     */
    @JvmStatic
    fun verifySignature(publicKey: PublicKey, data: String, signature: String): Boolean {
        return try {
            val verifier = Signature.getInstance("SHA256withRSA")
            verifier.initVerify(publicKey)
            verifier.update(data.toByteArray(Charsets.UTF_8))
            val signatureBytes = Base64.decode(signature, Base64.URL_SAFE)
            verifier.verify(signatureBytes)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Draws chosen edges behind the content; a side is drawn only when its width is above 0 dp.
     * Each line is centred half its stroke inside the edge, so the stroke stays within bounds. For
     * example, top = 2 dp at density 2 gives a 4 px stroke centred at y = 2 px, covering 0 to 4
     * px.
     */
    @JvmStatic
    fun Modifier.border(
        start: Dp = 0.dp,
        top: Dp,
        end: Dp = 0.dp,
        bottom: Dp = 0.dp,
        color: Color,
    ): Modifier = composed {
        drawBehind {
            if (top > 0.dp) {
                // The DrawScope is passed twice because it is also a Density, which the helper
                // needs to convert the inset.
                drawHorizontalLine(this, this, color, 0.dp, top.toPx(), top.toPx() / 2)
            }
            if (bottom > 0.dp) {
                drawHorizontalLine(this, this, color, 0.dp, bottom.toPx(), size.height - bottom.toPx() / 2)
            }
            if (start > 0.dp) {
                drawVerticalLine(this, this, color, 0.dp, start.toPx(), start.toPx() / 2)
            }
            if (end > 0.dp) {
                drawVerticalLine(this, this, color, 0.dp, end.toPx(), size.width - end.toPx() / 2)
            }
        }
    }

    /**
     * Draws a line across the full width, shortened by inset at both ends. y is the centre of the
     * stroke, and strokeWidth is already in pixels.
     */
    @JvmStatic
    fun drawHorizontalLine(
        scope: DrawScope,
        density: Density,
        color: Color,
        inset: Dp,
        strokeWidth: Float,
        y: Float,
    ) {
        val insetPx = with(density) { inset.toPx() }
        scope.drawLine(
            color,
            Offset(0f + insetPx, y),
            Offset(scope.size.width - insetPx, y),
            strokeWidth,
        )
    }

    /**
     * Vertical counterpart of drawHorizontalLine: it spans the full height less inset at both
     * ends, centred on x.
     */
    @JvmStatic
    fun drawVerticalLine(
        scope: DrawScope,
        density: Density,
        color: Color,
        inset: Dp,
        strokeWidth: Float,
        x: Float,
    ) {
        val insetPx = with(density) { inset.toPx() }
        scope.drawLine(
            color,
            Offset(x, 0f + insetPx),
            Offset(x, scope.size.height - insetPx),
            strokeWidth,
        )
    }

    /**
     * Scales the colour's existing alpha by the factor, clamps it to 0..255, and keeps RGB
     * unchanged. For example, 0x80FF0000 with alpha 0.5 gives 128 × 0.5 = 64, so 0x40FF0000.
     * Factors above 1 saturate at 255.
     */
    @JvmStatic
    fun applyAlpha(alpha: Float, color: Int): Int =
        ((android.graphics.Color.alpha(color) * alpha).toInt().coerceIn(0, 255) shl 24) or (color and 0xffffff)

    /**
     * Two lowercase hex digits per byte. Negative bytes format as unsigned, so [0x0A, -1] becomes
     * "0aff", and an empty array gives "".
     */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            builder.append(String.format("%02x", bytes[i]))
        }
        return builder.toString()
    }

    /**
     * Picks the next run time in milliseconds, checking the cases in this order: an override for
     * periodic work, then backoff, then periodic scheduling, then one-time work. The first case
     * that applies decides the result.
     */
    @JvmStatic
    fun calculateNextRunTime(
        isBackedOff: Boolean,
        runAttemptCount: Int,
        backoffPolicy: BackoffPolicy,
        backoffDelay: Long,
        lastEnqueueTime: Long,
        periodCount: Int,
        isPeriodic: Boolean,
        initialDelay: Long,
        flexDuration: Long,
        intervalDuration: Long,
        nextScheduleTimeOverride: Long,
    ): Long {
        // Long.MAX_VALUE means no override, and a one-time request ignores any override it has.
        if (nextScheduleTimeOverride != Long.MAX_VALUE && isPeriodic) {
            // For the first period (periodCount 0), the override is returned unchanged.
            if (periodCount != 0) {
                // Keep at least 15 minutes after the last enqueue time
                val earliestTime = lastEnqueueTime + 900000L
                if (nextScheduleTimeOverride < earliestTime) {
                    return earliestTime
                }
            }
            return nextScheduleTimeOverride
        }
        // LINEAR multiplies the delay by the attempt count: 10 000 ms at attempt 3 gives 30 000.
        // Otherwise the delay doubles per attempt after the first, so attempt 3 gives 10 000 × 2²
        // = 40 000.
        if (isBackedOff) {
            val delay = if (backoffPolicy == BackoffPolicy.LINEAR) {
                backoffDelay * runAttemptCount
            } else {
                // scalb computes backoffDelay × 2^(runAttemptCount − 1) in float, so very large
                // values lose precision before the cap applies.
                Math.scalb(backoffDelay.toFloat(), runAttemptCount - 1).toLong()
            }
            // Backoff delay is capped at 5 hours
            return lastEnqueueTime + if (delay > 18000000L) 18000000L else delay
        }
        if (isPeriodic) {
            // The first period waits the initial delay; every later period waits one interval
            // after the last enqueue.
            val scheduleTime = if (periodCount == 0) {
                lastEnqueueTime + initialDelay
            } else {
                lastEnqueueTime + intervalDuration
            }
            // A first period with a flex window starts at the window's opening. For an interval of
            // 3 600 000, flex of 900 000 and initial delay 0, that is 2 700 000 ms after enqueue.
            // Later periods ignore flex.
            if (flexDuration != intervalDuration && periodCount == 0) {
                return intervalDuration - flexDuration + scheduleTime
            }
            return scheduleTime
        }
        // Only the one-time branch checks for -1, which it treats as never scheduled and maps to
        // Long.MAX_VALUE.
        if (lastEnqueueTime == -1L) {
            return Long.MAX_VALUE
        }
        return lastEnqueueTime + initialDelay
    }

    /**
     * An IntArray is widened element by element into a new LongArray, and a LongArray is returned
     * as the same instance. Null and any other Serializable give null.
     */
    @JvmStatic
    fun toLongArray(value: Serializable?): LongArray? {
        if (value is IntArray) {
            val result = LongArray(value.size)
            for (i in value.indices) {
                result[i] = value[i].toLong()
            }
            return result
        }
        if (value is LongArray) {
            return value
        }
        return null
    }

    /**
     * Async messages are not held back by the looper's synchronous barriers.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // From API 28 the async handler comes from Handler.createAsync. Older releases reach the
        // three-argument constructor by reflection with async = true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper)
        }
        try {
            return Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
                .newInstance(looper, null, true)
        } catch (e: IllegalAccessException) {
            // When reflection cannot reach the constructor, the code falls back to an ordinary
            // synchronous Handler and logs a warning instead of failing.
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            return Handler(looper)
        } catch (e: InstantiationException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            return Handler(looper)
        } catch (e: NoSuchMethodException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            return Handler(looper)
        } catch (e: InvocationTargetException) {
            // The constructor itself threw. Unchecked causes are rethrown as they are so callers
            // see the original failure, and anything else is wrapped in a RuntimeException.
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            }
            if (cause is Error) {
                throw cause
            }
            throw RuntimeException(cause)
        }
    }

    // A value wrapped in one outer pair of parentheses equals its trimmed content
    @JvmStatic
    fun defaultValueMatches(current: String, other: String?): Boolean {
        // Identical strings match without any parsing, which is also the only way an empty current
        // can match.
        if (current == other) {
            return true
        }
        if (current.isEmpty()) {
            return false
        }
        // Tracks nesting depth so the first top-level group must close exactly at the last
        // character. For example, "(0)" against "0" matches, and "((1))" loses one layer and
        // matches "(1)". "(1)+(2)" fails because its first group closes early.
        var openCount = 0
        for (index in current.indices) {
            val char = current[index]
            // Anything not starting with '(' and not equal to other is rejected immediately.
            if (index == 0 && char != '(') {
                return false
            }
            if (char == '(') {
                openCount++
            } else if (char == ')') {
                openCount--
                if (openCount == 0 && index != current.length - 1) {
                    return false
                }
            }
        }
        // An unbalanced value such as "((1)" ends with openCount 1 and is rejected. A null other
        // never equals the stripped content.
        if (openCount == 0) {
            return current.substring(1, current.length - 1).trim() == other
        }
        return false
    }

    /**
     * Removes the PEM header, footer and newlines, decodes the remaining Base64 as an X.509
     * SubjectPublicKeyInfo, and builds an RSA public key. Key data for another algorithm makes
     * generatePublic throw InvalidKeySpecException.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun getPublicKey(key: String): PublicKey {
        val keyString = key
            .replace("\n", "")
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
        val keyBytes = Base64.decode(keyString, Base64.DEFAULT)
        val spec = X509EncodedKeySpec(keyBytes)
        return KeyFactory.getInstance("RSA").generatePublic(spec)
    }

    @JvmStatic
    @Throws(InterruptedException::class, MalformedURLException::class)
    fun fetchOpenIdKey(kid: String): String? {
        val host = "www." + FacebookSdk.getFacebookDomain()
        val url = URL("https", host, "/.well-known/oauth/openid/keys/")
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        var result: String? = null
        FacebookSdk.getExecutor().execute {
            val connection = url.openConnection() as HttpURLConnection
            try {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                // getString throws when kid is absent, and the catch below swallows that, so the
                // caller receives null.
                result = JSONObject(response).getString(kid)
                lock.lock()
                try {
                    condition.signal()
                } finally {
                    lock.unlock()
                }
            } catch (e: Exception) {
                // The caller stops waiting once the timeout below has passed
            } finally {
                connection.disconnect()
            }
        }
        // await gives up after 5000 ms whether or not the worker signalled. An interrupt while
        // waiting propagates as InterruptedException.
        lock.lock()
        try {
            condition.await(5000L, TimeUnit.MILLISECONDS)
        } finally {
            lock.unlock()
        }
        return result
    }

    /**
     * Converts the nullable network fields into the domain track. Length seconds become a
     * Duration, and the track type is the enum entry whose id equals contentAccessibility. Content
     * and votes are built only when present, so each may be null in the result.
     */
    @JvmStatic
    fun OnlineTrackDto.toOnlineTrack(): OnlineTrack {
        val trackLength = lengthSeconds?.let { Duration.standardSeconds(it.toLong()) }
        // The null check inside the predicate keeps a missing contentAccessibility from matching
        // any id; no match also gives null.
        val trackType = TrackType.values().firstOrNull { contentAccessibility != null && it.id == contentAccessibility }
        // Missing assets become an empty list, a missing URL becomes a null URI, and interactive
        // defaults to false. The playhead defaults to zero seconds, and a fractional length is
        // truncated, so 12.7 becomes 12 s.
        val trackContent = content?.let { contentDto ->
            val assets = contentDto.audioAssets?.map { asset ->
                AudioAsset(asset.size, asset.url?.let { parseUri(it) })
            } ?: emptyList()
            TrackContent(
                assets,
                contentDto.interactive ?: false,
                playheadOffset = Duration.standardSeconds(contentDto.playheadOffsetSeconds?.toLong() ?: 0L),
                length = contentDto.length?.let { Duration.standardSeconds(it.toDouble().toLong()) },
            )
        }
        // Both Bloom filters are rebuilt from the same four fields: size, hash count, seed and
        // bits. Absent votes leave trackVotes null.
        val trackVotes = votes?.let { votesDto ->
            val upFilter = votesDto.upFilter
            val downFilter = votesDto.downFilter
            TrackVotes(
                votesDto.up,
                votesDto.down,
                BloomFilter(upFilter.size, upFilter.hashes, upFilter.seed, upFilter.bits),
                BloomFilter(downFilter.size, downFilter.hashes, downFilter.seed, downFilter.bits),
            )
        }
        return OnlineTrack(id, trackLength, displayArtist, displayTitle, images, trackVotes, trackType, trackContent, mix)
    }

    /**
     * Clears the failed bits from the stored flag: current and (failed xor current) equals current
     * with those bits removed. For example, current 0b11 and failed 0b01 give 0b10. The new value
     * is persisted under the account-suffixed key before the handler's in-memory copy is updated.
     */
    @JvmStatic
    fun updateEncryptionFlag(
        context: Context,
        config: CleverTapInstanceConfig,
        failedFlag: Int,
        cryptHandler: CryptHandler,
    ) {
        val currentFlag = cryptHandler.encryptionFlagStatus
        val updatedFlag = currentFlag and (failedFlag xor currentFlag)
        Logger.verbose(config.accountId, "Updating encryption flag status after error in $failedFlag to $updatedFlag")
        StorageHelper.putInt(context, StorageHelper.storageKeyWithSuffix(config, "encryptionFlagStatus"), updatedFlag)
        cryptHandler.encryptionFlagStatus = updatedFlag
    }

    /**
     * Compares the class's fully qualified name with each activity declared for this app's
     * package, and logs presence with the SDK prefix removed.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkActivityPresent(application: Application, activityClass: Class<*>) {
        val activities = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES).activities
        val name = activityClass.name
        for (info in activities!!) {
            if (info.name == name) {
                Logger.v(name.replaceFirst("com.clevertap.android.sdk.", "") + " is present")
                return
            }
        }
        Logger.v(name.replaceFirst("com.clevertap.android.sdk.", "") + " not present")
    }

    /** The app's form of each subscription the service sent: its id and services (none when absent), and the subscription. */
    fun toTransactionStates(subscriptions: List<SubscriptionDto>): List<TransactionState> =
        subscriptions.map { TransactionState(it.id, it.services ?: emptyList(), details = it) }
}
