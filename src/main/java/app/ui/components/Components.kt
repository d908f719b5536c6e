package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.player.ui.FollowButtonContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import dralelix.UpdateType
import dralelix.VoteType
import kotlin.math.PI
import kotlin.math.sin

/**
 * An indeterminate progress bar shown while content loads.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    LinearProgressIndicator(modifier = modifier)
}

/**
 * The screen's main call-to-action button, labelled with [text].
 */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier) {
        Text(text)
    }
}

/**
 * The main call-to-action button of height [height] dp; while [loading] it shows a spinner in
 * place of [text] and takes no clicks.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    height: Float,
    text: String,
    onClick: () -> Unit,
    loading: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
) {
    Button(onClick = onClick, modifier = modifier.height(Dp(height)), enabled = !loading, contentPadding = contentPadding) {
        if (loading) CircularProgressIndicator(Modifier.size(Dp(height / 2))) else Text(text)
    }
}

/** [start] and [end] side by side, [spacing] dp apart. */
@Composable
fun LabeledRow(modifier: Modifier, spacing: Float, start: @Composable () -> Unit, end: @Composable () -> Unit) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(Dp(spacing)), verticalAlignment = Alignment.CenterVertically) {
        start()
        end()
    }
}

/** A card that shows [content] at [alpha], placed by [alignment]. */
@Composable
fun DialogCard(alpha: Float, alignment: Alignment? = null, content: @Composable () -> Unit) {
    Card(Modifier.alpha(alpha)) {
        Box(contentAlignment = alignment ?: Alignment.TopStart) { content() }
    }
}

/** A bottom-aligned sheet of [content] over a scrim of [scrimAlpha]. */
@Composable
fun ModalSheet(modifier: Modifier = Modifier, scrimAlpha: Float, alignment: Alignment? = null, content: @Composable () -> Unit) {
    Box(modifier.fillMaxSize().background(Color.Black.copy(alpha = scrimAlpha)), contentAlignment = Alignment.BottomCenter) {
        Surface(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) {
            Box(contentAlignment = alignment ?: Alignment.TopStart) { content() }
        }
    }
}

/** An icon button showing [icon] tinted with the colour [color], described by [description]. */
@Composable
fun IconToggle(icon: Int, description: Int, color: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(icon), stringResource(description), tint = colorResource(color))
    }
}

/** The up or down vote of [type]; a click removes a given vote and gives a missing one. */
@Composable
fun VoteButton(type: VoteType, voted: Boolean, onChange: (UpdateType) -> Unit) {
    IconToggleButton(checked = voted, onCheckedChange = { ToggleActionLambda(onChange, voted, 0).invoke() }) {
        Icon(
            painterResource(R.drawable.mainnav_likes), type.name,
            Modifier.rotate(if (type == VoteType.DOWN) 180f else 0f),
            tint = if (voted) MaterialTheme.colorScheme.primary else LocalContentColor.current,
        )
    }
}

/** A text button labelled [label] in [color]. */
@Composable
fun ActionButton(modifier: Modifier, label: String, onClick: () -> Unit, enabled: Boolean, color: Long) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(label, color = Color(color.toULong()))
    }
}

/** A clickable surface of [color], [elevation] dp and corner [radius] dp around [content]. */
@Composable
fun BorderedContainer(modifier: Modifier, color: Long, elevation: Float, radius: Float, onClick: () -> Unit, content: @Composable () -> Unit) {
    Surface(
        onClick = onClick, modifier = modifier, shape = RoundedCornerShape(Dp(radius)), color = Color(color.toULong()),
        shadowElevation = Dp(elevation),
    ) { content() }
}

/** [label] in [color] as a link. */
@Composable
fun LinkText(modifier: Modifier = Modifier, label: String, color: Long, contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier, contentPadding = contentPadding) {
        Text(label, color = Color(color.toULong()), textDecoration = TextDecoration.Underline)
    }
}

/** The follow button: its label says whether [following]; it takes no clicks while [loading]. */
@Composable
fun FollowButton(following: Boolean, loading: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, enabled = !loading) {
        FollowButtonContent(following, 2).invoke(this, currentComposer, 0)
    }
}

/**
 * A switch drawn as a rounded track of [trackWidth] x [trackHeight] dp with a round thumb of
 * [thumbSize] dp inset by [thumbPadding] dp, moved to the end while [checked]; a disabled switch
 * is drawn at [disabledAlpha].
 */
@Composable
fun ToggleSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    trackWidth: Float,
    trackHeight: Float,
    thumbSize: Float,
    thumbPadding: Float,
    disabledAlpha: Float,
    checkedTrackColor: Long,
    uncheckedTrackColor: Long,
    checkedThumbColor: Long,
    uncheckedThumbColor: Long,
) {
    Box(
        modifier.size(Dp(trackWidth), Dp(trackHeight)).alpha(if (enabled) 1f else disabledAlpha)
            .background(Color((if (checked) checkedTrackColor else uncheckedTrackColor).toULong()), RoundedCornerShape(50))
            .toggleable(checked, enabled, Role.Switch, onCheckedChange),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            Modifier.padding(Dp(thumbPadding)).size(Dp(thumbSize))
                .background(Color((if (checked) checkedThumbColor else uncheckedThumbColor).toULong()), CircleShape)
        )
    }
}

/**
 * [barCount] bars of [barWidth] dp, [barGap] dp apart, in the four colours in turn; while
 * [animated] their heights rise and fall one after another.
 */
@Composable
fun AnimatedSpinner(
    modifier: Modifier = Modifier,
    barCount: Int,
    animated: Boolean,
    color1: Long,
    color2: Long,
    color3: Long,
    color4: Long,
    barWidth: Float,
    barGap: Float,
) {
    val colors = listOf(color1, color2, color3, color4).map { Color(it.toULong()) }
    val phase = if (animated) {
        rememberInfiniteTransition(label = "spinner")
            .animateFloat(0f, 1f, infiniteRepeatable(tween(800, easing = LinearEasing)), label = "phase").value
    } else {
        0f
    }
    Canvas(modifier) {
        val width = barWidth.dp.toPx()
        val gap = barGap.dp.toPx()
        for (i in 0 until barCount) {
            val wave = if (animated) (sin((phase + i.toFloat() / barCount) * 2 * PI).toFloat() + 1f) / 2f else 1f
            val height = size.height * (0.3f + 0.7f * wave)
            drawRect(colors[i % colors.size], Offset(i * (width + gap), size.height - height), Size(width, height))
        }
    }
}

/**
 * A slider over [valueRange] whose track ([trackHeight] dp high, corners of [trackCornerRadius]
 * dp) is drawn in [trackColor] and filled up to the value in [fillColor], with a round thumb of
 * [thumbSize] dp in [thumbColor] ringed by [thumbBorderWidth] dp of [thumbBorderColor].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    trackHeight: Float,
    trackCornerRadius: Float,
    trackColor: Long,
    fillColor: Long,
    thumbColor: Long,
    thumbBorderColor: Long,
    thumbSize: Float,
    thumbBorderWidth: Float,
) {
    androidx.compose.material3.Slider(
        value, onValueChange, modifier, valueRange = valueRange, steps = steps,
        thumb = {
            Box(
                Modifier.size(Dp(thumbSize)).background(Color(thumbColor.toULong()), CircleShape)
                    .border(Dp(thumbBorderWidth), Color(thumbBorderColor.toULong()), CircleShape)
            )
        },
        track = {
            ProgressFillContent(value, valueRange, trackHeight, trackCornerRadius, trackColor, fillColor)
                .invoke(it, currentComposer, 0)
        },
    )
}

/**
 * Square artwork of [item] on [background] with a shadow of [elevation] dp: the artwork of the
 * first four of [items] in two rows of two when there are four, else the item's own; [content]
 * is drawn over it.
 */
@Composable
fun ImageCollage(item: app.channel.state.ContentItem, items: List<*>, elevation: Float, background: Long, content: @Composable () -> Unit) {
    val keys = listOf(app.channel.state.ArtworkSize.DEFAULT)
    Box(Modifier.shadow(Dp(elevation)).background(Color(background.toULong())).aspectRatio(1f)) {
        if (items.size >= 4) {
            Column(Modifier.fillMaxSize()) {
                for (row in items.take(4).chunked(2)) {
                    Row(Modifier.weight(1f)) {
                        for (tile in row) {
                            contentImage(Modifier.weight(1f).fillMaxSize(), tile ?: item, imageKeys = keys, placeholder = R.drawable.placeholder_art, contentDescription = null, contentScale = ContentScale.Crop, imageScale = 1f)
                        }
                    }
                }
            }
        } else {
            contentImage(Modifier.fillMaxSize(), item, imageKeys = keys, placeholder = R.drawable.placeholder_art, contentDescription = null, contentScale = ContentScale.Crop, imageScale = 1f)
        }
        content()
    }
}

/**
 * The artwork of [item] for [imageSizes] (of [fallback] when [item] has none), requested from
 * Glide at [size]; [placeholder] until it loads.
 */
@Composable
@JvmName("TrackArtwork")
fun TrackArtwork(
    modifier: Modifier,
    item: Any,
    fallback: Any? = null,
    imageSizes: List<*>,
    placeholder: Int = R.drawable.placeholder_art,
    contentDescription: String?,
    contentScale: ContentScale = ContentScale.Crop,
    size: Dp,
) {
    val shown = if (fallback != null && artworkUrl(item, imageSizes) == null) fallback else item
    val sizePx = with(androidx.compose.ui.platform.LocalDensity.current) { size.toPx() }
    contentImage(modifier, shown, app.compose2.GlideSizeOverride(sizePx), imageSizes, placeholder, contentDescription, contentScale, 1f)
}

/**
 * A content's card: its artwork for [imageSizes] [artSize] dp square, [title] under it and, when
 * given, its play button with extra actions, [spacing] dp apart.
 */
@Composable
fun ContentCard(modifier: Modifier, item: Any, imageSizes: List<*>, artSize: Float, title: String, button: WingedPlayButtonWithExtraActionsData?, spacing: Float) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(Dp(spacing)), horizontalAlignment = Alignment.CenterHorizontally) {
        TrackArtwork(Modifier.size(Dp(artSize)), item, imageSizes = imageSizes, contentDescription = title, size = Dp(artSize))
        TitleMedium(title)
        if (button != null) drawStyledButton(button, currentComposer, 0)
    }
}
