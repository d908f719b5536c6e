/*
 * Draws the offline settings screen in Compose from a ScreenState snapshot and sends user choices
 * back through callbacks, keeping no settings state of its own. OfflineSettings stacks the
 * sections in one scrolling column: the connection radio group, the buffer-hours slider when
 * buffer settings exist, the storage breakdown, and the clear-cache row when clearing is allowed.
 * StorageBreakdown clamps raw byte counts into consistent fractions. SegmentedBar paints those
 * fractions as overlapping rounded bars through drawBarSegment and segmentCornerRadius, while
 * StorageInfo prints the figures as text legends. Colors, strings and the title casing all come
 * from Android resources.
 */
package offline.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import formatting.formatByteSize
import app.offline.cleanup.SyncNetwork as AllowedConnection
import app.offline.cleanup.OfflineBufferSettings
import app.offline3.ScreenState
import app.ui.theme.PlaybackTheme as AppTheme
import kg.StorageUsageInfo
import app.ui.components.Slider as StepSlider

/**
 * Radio rows are built from this list in order, so its order is the on-screen order; each entry
 * pairs a connection value with the string resource shown beside it.
 */
val connectionOptions = listOf(
    ConnectionOption(AllowedConnection.WIFI, R.string.wifi_only),
    ConnectionOption(AllowedConnection.WIFI_AND_CELLULAR, R.string.wifi_and_cellular_networks),
)

/**
 * Selections are only forwarded to the caller's callbacks, and they appear on screen only once the
 * caller supplies a new state.
 */
@Composable
internal fun OfflineSettings(
    state: ScreenState,
    onAllowedConnectionSelected: (AllowedConnection) -> Unit,
    onPreferredBufferDurationSelected: (Long) -> Unit,
    onClearCachedContentClicked: () -> Unit,
) {
    // The whole screen scrolls as one column, so every section below is laid out at full height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        val sectionTitle = stringResource(R.string.allow_data_sync)
        // The title is upper-cased only when the boolean resource says so, which lets resource
        // qualifiers change the casing per configuration.
        Text(
            text = if (booleanResource(R.bool.offline_settings__section_title__textallcaps)) {
                sectionTitle.uppercase()
            } else {
                sectionTitle
            },
            modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
            color = colorResource(R.color.offline_settings_fragment__subtitle)
        )
        SettingsDivider()

        AllowedConnections(
            selected = state.allowedOfflineSyncConnection,
            onSelected = onAllowedConnectionSelected,
        )

        val bufferSettings = state.offlineBufferSettings
        // The buffer section and its trailing divider appear only when the state carries buffer
        // settings; a null value removes the slider entirely.
        if (bufferSettings != null) {
            OfflineBufferSettings(
                settings = bufferSettings,
                onBufferDurationSelected = onPreferredBufferDurationSelected,
            )
            SettingsDivider()
        }

        StorageBreakdown(info = state.storageUsageInfo)
        SettingsDivider()

        // When canClearCachedContent is false the row is left out rather than disabled, so no tap
        // can reach onClearCachedContentClicked. The click modifier comes before the padding, so
        // the 20 dp bands above and below the content are tappable too.
        if (state.canClearCachedContent) {
            ClearCache(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClearCachedContentClicked)
                    .padding(vertical = 20.dp)
            )
        }
    }
}

/**
 * The selected argument alone decides which row is checked. Tapping a row only calls onSelected
 * with that row's connection, even when that row is already the selected one.
 */
@Composable
fun AllowedConnections(
    modifier: Modifier = Modifier,
    selected: AllowedConnection,
    onSelected: (AllowedConnection) -> Unit,
) {
    // selectableGroup marks the rows as one group for accessibility services, which pairs with the
    // RadioButton role set on each row.
    Column(modifier = modifier.selectableGroup()) {
        connectionOptions.forEach { option ->
            val isSelected = option.connection == selected
            // The whole 57 dp row is the click target and carries the selected state, so it is
            // announced as a single radio button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(57.dp)
                    .selectable(
                        selected = isSelected,
                        onClick = { onSelected(option.connection) },
                        role = Role.RadioButton,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null, so the button adds no click handling of its own and taps go to
                // the row's selectable modifier instead of being handled twice.
                RadioButton(selected = isSelected, onClick = null, colors = AppTheme.radioButtonColors())
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(option.label),
                    color = colorResource(
                        if (isSelected) {
                            R.color.offline_settings_fragment__setting_value_text_selected
                        } else {
                            R.color.offline_settings_fragment__setting_value_text_unselected
                        }
                    ),
                )
            }
            // A divider follows every option, including the last one.
            SettingsDivider()
        }
    }
}

/**
 * Works in whole hours. The configured minimum, maximum and current target durations are each
 * reduced to hours and shown as a value label, a slider and the range endpoints, and the slider
 * value is sent back as a Long hour count.
 */
@Composable
internal fun OfflineBufferSettings(
    settings: OfflineBufferSettings,
    onBufferDurationSelected: (Long) -> Unit,
) {
    val minHours = settings.config.bufferMinDuration.getStandardHours()
    val maxHours = settings.config.bufferMaxDuration.getStandardHours()
    val currentHours = settings.targetBufferDuration.getStandardHours()

    MaximumHoursToCache(value = stringResource(R.string.x_hours, currentHours))
    Spacer(modifier = Modifier.height(10.dp))

    // Arguments are positional. The range minHours..maxHours bounds the slider, and the next
    // argument is the inclusive count of whole hours in that range, so a 1 to 24 hour range passes
    // 24. The float the slider reports is cut to a Long by toLong, so 5.9 becomes 5.
    StepSlider(
        currentHours.toFloat(),
        { onBufferDurationSelected(it.toLong()) },
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp),
        minHours..maxHours,
        (maxHours - minHours).toInt() + 1,
        6.dp,
        3.dp,
        colorResource(R.color.offline_settings_fragment__slider_track_active),
        colorResource(R.color.offline_settings_fragment__slider_track_inactive),
        colorResource(R.color.offline_settings_fragment__slider_thumb_outer),
        colorResource(R.color.offline_settings_fragment__slider_thumb_inner),
        28.dp,
        8.dp,
    )

    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.x_h, minHours),
            color = colorResource(R.color.offline_settings_fragment__setting_range_text)
        )
        // The weighted spacer takes all remaining width, pushing the min and max labels to
        // opposite ends of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.x_h, maxHours),
            color = colorResource(R.color.offline_settings_fragment__setting_range_text)
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
    SettingsDivider()
}

/**
 * The caller's modifier supplies the width, click handling and padding, so this row has no
 * behaviour of its own. The icon and the label share one tint color. The icon has no content
 * description, leaving the text as the only thing announced.
 */
@Composable
fun ClearCache(modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_clear_offline_content),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(R.color.offline_settings_fragment__clear_content_foreground)),
        )
        Text(
            text = stringResource(R.string.clear_cached_content),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.offline_settings_fragment__clear_content_foreground)
        )
    }
}

/**
 * Every section separator goes through here, so all of them share the common divider color.
 */
@Composable
fun SettingsDivider() {
    HorizontalDivider(color = colorResource(R.color.common__divider))
}

/**
 * The label takes all spare width through its weight, which pushes the already formatted value
 * string to the right edge.
 */
@Composable
fun MaximumHoursToCache(value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 22.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.maximum_hours_to_cache),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.offline_settings_fragment__setting_name_text)
        )
        Text(
            text = value,
            color = colorResource(R.color.offline_settings_fragment__setting_value_text)
        )
    }
}

/**
 * Shows two equal-width legend entries, one for offline content and one for free space. It reads
 * the raw info, not the clamped values StorageBreakdown uses for the bar.
 */
@Composable
fun StorageInfo(modifier: Modifier, info: StorageUsageInfo) {
    Row(modifier = modifier) {
        val offlineLabel = stringResource(R.string.offline_content_label)
        // The offline size is formatted by formatByteSize, while free and total space below are
        // shown as whole gibibytes.
        val offlineValue = stringResource(R.string.offline_content_storage_value, formatByteSize(info.offlineBytes))
        StorageInfoRow(
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.offline_settings_fragment__storage_track_offline),
            text = buildAnnotatedString {
                append(offlineLabel)
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(offlineValue)
                }
            },
        )
        val freeLabel = stringResource(R.string.free_space_label)
        // Each count is divided by 1024^3 and rounded with Math.rint, which rounds halves to the
        // even neighbour: 5.5 GiB shows as 6 and 4.5 GiB as 4.
        val freeValue = stringResource(
            R.string.free_space_storage_value,
            Math.rint(info.freeBytes.toDouble() / (1024L * 1024L * 1024L)).toLong(),
            Math.rint(info.totalBytes.toDouble() / (1024L * 1024L * 1024L)).toLong()
        )
        StorageInfoRow(
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.offline_settings_fragment__storage_track_available),
            text = buildAnnotatedString {
                append(freeLabel)
                append(" ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(freeValue)
                }
            },
        )
    }
}

@Composable
fun StorageInfoRow(modifier: Modifier, color: Color, text: AnnotatedString) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16 by 6 dp swatch with 3 dp corners matches the bar height and corner radius that
        // StorageBreakdown uses, so each legend color reads as a piece of the bar.
        Box(
            modifier = Modifier
                .width(16.dp)
                .height(6.dp)
                .background(color, RoundedCornerShape(3.dp))
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.offline_settings_fragment__setting_name_text)
        )
    }
}

/**
 * Draws one track as three layered segments, all starting at the left edge. segment3 fills the
 * whole width, segment2 reaches fractionTwo and segment1 reaches fractionOne, and each later
 * segment covers the ones before it.
 */
@Composable
fun SegmentedBar(
    modifier: Modifier,
    fractionOne: Float,
    fractionTwo: Float,
    trackHeight: Dp,
    cornerRadius: Dp,
    segment1: Color,
    segment2: Color,
    segment3: Color,
) {
    val one = fractionOne.coerceIn(0f, 1f)
    // Clamping fractionTwo to at least the clamped fractionOne keeps segment2 from being shorter
    // than segment1. For example, fractionOne 0.8 with fractionTwo 0.3 becomes 0.8 and 0.8, which
    // leaves segment2 fully covered.
    val two = fractionTwo.coerceIn(one, 1f)
    Canvas(modifier = modifier.height(trackHeight)) {
        val radius = cornerRadius.toPx()
        val barHeight = trackHeight.toPx()
        // Segments are painted back to front, each starting at the left edge
        drawBarSegment(segment3, size.width, 0f, barHeight, radius, true)
        // A segment gets a rounded right end only when it reaches the full width; otherwise its
        // square right edge meets the longer segment behind it. On a 400 px bar with fractions
        // 0.25 and 0.6, the segments end at 400, 240 and 100 px.
        drawBarSegment(segment2, size.width * two, 0f, barHeight, radius, two >= 1f)
        drawBarSegment(segment1, size.width * one, 0f, barHeight, radius, one >= 1f)
    }
}

/**
 * Clamps the raw storage counts so that offline plus free never exceeds total, then turns them
 * into bar fractions. The front segment is offline content, the middle is all other used space and
 * the back is free space.
 */
@Composable
fun StorageBreakdown(info: StorageUsageInfo) {
    val segmentedBarHeight = 6.dp
    val segmentedBarCorner = 3.dp

    Text(
        text = stringResource(R.string.storage_currently_used_for_offline),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 22.dp),
        color = colorResource(R.color.offline_settings_fragment__setting_name_text)
    )
    Spacer(modifier = Modifier.height(22.dp))

    // The clamp order matters because each bound depends on the one before. With total 64, offline
    // 10 and free 20, used is 44 and the ratios are about 0.16 and 0.69. A reported free of 60
    // would be cut to 54, making used 10 and hiding the middle segment.
    val total = info.totalBytes.coerceAtLeast(0L)
    val offline = info.offlineBytes.coerceIn(0L, total)
    val free = info.freeBytes.coerceIn(0L, total - offline)
    val used = (total - free).coerceIn(offline, total)

    // A zero total gives both ratios 0 instead of dividing by zero, which leaves only the
    // full-width free-space segment visible.
    val offlineRatio = if (total > 0L) offline.toFloat() / total.toFloat() else 0f
    val usedRatio = if (total > 0L) used.toFloat() / total.toFloat() else 0f

    SegmentedBar(
        modifier = Modifier.fillMaxWidth(),
        fractionOne = offlineRatio,
        fractionTwo = usedRatio,
        trackHeight = segmentedBarHeight,
        cornerRadius = segmentedBarCorner,
        segment1 = colorResource(R.color.offline_settings_fragment__storage_track_offline),
        segment2 = colorResource(R.color.offline_settings_fragment__storage_track_other),
        segment3 = colorResource(R.color.offline_settings_fragment__storage_track_available),
    )
    Spacer(modifier = Modifier.height(22.dp))

    StorageInfo(modifier = Modifier.fillMaxWidth(), info = info)
    Spacer(modifier = Modifier.height(22.dp))
}

// Left corners are always rounded; right corners only when roundEnd is set
fun DrawScope.drawBarSegment(
    color: Color,
    width: Float,
    top: Float,
    bottom: Float,
    radius: Float,
    roundEnd: Boolean,
) {
    // A zero or negative width draws nothing, which is how an empty segment, such as a zero
    // offline fraction, disappears.
    if (width <= 0f) {
        return
    }
    val path = Path()
    val rect = Rect(Offset(0f, top), Offset(width, bottom))
    // RoundRect takes its corners as top-left, top-right, bottom-right and bottom-left, so the
    // first and last arguments are the left side and the middle two follow roundEnd.
    path.addRoundRect(
        RoundRect(
            rect,
            segmentCornerRadius(radius, true),
            segmentCornerRadius(radius, roundEnd),
            segmentCornerRadius(radius, roundEnd),
            segmentCornerRadius(radius, true),
        )
    )
    drawPath(path, color)
}

/**
 * CornerRadius.Zero gives a square corner, while a rounded corner uses the same radius on both
 * axes.
 */
fun segmentCornerRadius(radius: Float, rounded: Boolean): CornerRadius {
    if (rounded) {
        return CornerRadius(radius, radius)
    }
    return CornerRadius.Zero
}
