/*
 * Wraps Material 3 text, input and button pieces for callers that pass colours as Long and
 * overflow as Int. Most text functions pick a type-scale style and forward to StyledText, which
 * unpacks the colour through colorOf, maps overflow through overflowOf and clamps the line counts
 * before calling Text. Headline instead provides a content colour and text style to arbitrary
 * content. The two WingedPlayButton overloads build a single wing as a transparent pill button,
 * and the whole button as a full-width constraint layout of slots.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.obrezo.jr.R

// Text in the type scale's styles. Colours come as packed Color values and overflow as the
// TextOverflow value, so that the Java restart lambdas can call these.

private val UNSPECIFIED = Color.Unspecified.value.toLong()

/**
 * Reads the 64 bits back as unsigned, so UNSPECIFIED and any value packed from Color.value come
 * back as the same Color.
 */
private fun colorOf(color: Long) = Color(color.toULong())

/**
 * Overflow codes: 2 gives Ellipsis and 3 gives Visible; 1, the default here, and any unknown code
 * give Clip.
 */
private fun overflowOf(overflow: Int) = when (overflow) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

@Composable
private fun StyledText(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    color: Long = UNSPECIFIED,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    overflow: Int = 1,
    softWrap: Boolean = true,
    decoration: TextDecoration? = null,
) {
    // Text rejects line counts outside 1 ≤ minLines ≤ maxLines, so both are clamped. For example,
    // maxLines 0 with minLines 3 becomes 1 and 1, and maxLines 2 with minLines 5 becomes 2 and 2.
    Text(
        text, modifier, color = colorOf(color), textDecoration = decoration, overflow = overflowOf(overflow),
        softWrap = softWrap, maxLines = maxLines.coerceAtLeast(1), minLines = minLines.coerceIn(1, maxLines.coerceAtLeast(1)), style = style,
    )
}

/** [text] with its annotations, in the body style. */
@Composable
fun AnnotatedText(text: AnnotatedString, modifier: Modifier, maxLines: Int, overflow: Int, color: Long, decoration: TextDecoration?) {
    // Only maxLines is clamped here. minLines and softWrap keep Text's defaults, and the style is
    // fixed to bodyMedium.
    Text(
        text, modifier, color = colorOf(color), textDecoration = decoration, overflow = overflowOf(overflow),
        maxLines = maxLines.coerceAtLeast(1), style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Like the wrappers below, this fixes the type-scale style and forwards its arguments. Any
 * parameter it lacks, such as minLines, keeps StyledText's default.
 */
@Composable
fun TitleSmall(text: String, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE, overflow: Int = 1, softWrap: Boolean = true, color: Long = UNSPECIFIED) {
    StyledText(text, modifier, MaterialTheme.typography.titleSmall, color, maxLines, overflow = overflow, softWrap = softWrap)
}

@Composable
fun TitleMedium(text: String, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE, overflow: Int = 1, color: Long = UNSPECIFIED) {
    StyledText(text, modifier, MaterialTheme.typography.titleMedium, color, maxLines, overflow = overflow)
}

@Composable
fun TextWithStyle(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    overflow: Int = 1,
    color: Long = UNSPECIFIED,
    softWrap: Boolean = true,
    decoration: TextDecoration? = null,
) {
    // This is the only wrapper that forwards every StyledText parameter by position, so reordering
    // either parameter list silently changes meaning.
    StyledText(text, modifier, MaterialTheme.typography.bodyMedium, color, maxLines, minLines, overflow, softWrap, decoration)
}

@Composable
fun LabelMedium(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = UNSPECIFIED,
    maxLines: Int = Int.MAX_VALUE,
    overflow: Int = 1,
    softWrap: Boolean = true,
    decoration: TextDecoration? = null,
) {
    // The later arguments are named because minLines, which is skipped here, sits between maxLines
    // and overflow in StyledText.
    StyledText(text, modifier, MaterialTheme.typography.labelMedium, color, maxLines, overflow = overflow, softWrap = softWrap, decoration = decoration)
}

@Composable
fun LabelSmall(text: String, modifier: Modifier = Modifier, color: Long = UNSPECIFIED, maxLines: Int = Int.MAX_VALUE, overflow: Int = 1) {
    StyledText(text, modifier, MaterialTheme.typography.labelSmall, color, maxLines, overflow = overflow)
}

@Composable
fun BodyMedium(text: String, modifier: Modifier = Modifier, color: Long = UNSPECIFIED, maxLines: Int = Int.MAX_VALUE) {
    // There is no overflow parameter, so text past maxLines is clipped through code 1.
    StyledText(text, modifier, MaterialTheme.typography.bodyMedium, color, maxLines)
}

@Composable
fun BodyLarge(text: String, modifier: Modifier = Modifier, color: Long = UNSPECIFIED, maxLines: Int = Int.MAX_VALUE) {
    StyledText(text, modifier, MaterialTheme.typography.bodyLarge, color, maxLines)
}

@Composable
fun HeadlineLarge(text: String, modifier: Modifier = Modifier, color: Long = UNSPECIFIED, maxLines: Int = Int.MAX_VALUE) {
    StyledText(text, modifier, MaterialTheme.typography.headlineLarge, color, maxLines)
}

/** [content] set in the headline style and [color]. */
@Composable
fun Headline(modifier: Modifier, color: Long, content: @Composable () -> Unit) {
    // Text and icons inside that take their colour from LocalContentColor get color.
    CompositionLocalProvider(LocalContentColor provides colorOf(color)) {
        // ProvideTextStyle merges headlineSmall into the current LocalTextStyle rather than
        // replacing it.
        ProvideTextStyle(MaterialTheme.typography.headlineSmall) {
            androidx.compose.foundation.layout.Box(modifier) { content() }
        }
    }
}

/**
 * An outlined input field for [value] labelled [label]; [errorText] shows under it while
 * [isError]. The colours are packed Color values.
 */
@Composable
fun TextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isError: Boolean = false,
    errorText: String? = null,
    textColor: Long = UNSPECIFIED,
    containerColor: Long = UNSPECIFIED,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation? = null,
) {
    // An UNSPECIFIED textColor falls back to LocalContentColor. The label lambda exists only for a
    // non-null label, and supporting text appears only when isError is set and errorText is
    // non-null. Both container colours take containerColor, so the fill does not change with
    // focus.
    OutlinedTextField(
        value, onValueChange, modifier, enabled, readOnly,
        textStyle = LocalTextStyle.current.copy(color = colorOf(textColor).takeOrElse { LocalContentColor.current }),
        label = label?.let { { Text(it) } },
        supportingText = if (isError && errorText != null) ({ Text(errorText) }) else null,
        isError = isError,
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colorOf(containerColor), unfocusedContainerColor = colorOf(containerColor),
        ),
    )
}

/**
 * One wing of the winged play button: a pill on the [side] of the centre button that shows
 * [icon] and takes its click; it is drawn in the disabled look of [style] while the icon is
 * disabled.
 */
@Composable
fun WingedPlayButton(icon: IconButtonData, modifier: Modifier, side: SideAlignment, isOffline: Boolean, style: ButtonStyle) {
    val wing = colorResource(R.color.component__winged_play_button__wing)
    // This is half the centre's size; a 64 dp centre, for example, gives 32 dp. It is used as the
    // inner padding of each of the two paddings below, opposite the fixed 16 dp.
    val inset = WingedPlayButtonDefaults.centerSize / 2
    // A transparent container in both states and zero content padding leave the drawing to
    // WingedPlayButtonContent. RoundedCornerShape(50) makes the shape a pill, and the disabled
    // look is added only while the icon is disabled.
    Button(
        onClick = icon.onClick,
        modifier = PlayerButtonContent.thenIf(modifier, !icon.enabled, PlayerButtonContent.disabledLook(style)),
        enabled = icon.enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(Color.Transparent, LocalContentColor.current, Color.Transparent),
        contentPadding = PaddingValues(0.dp),
    ) {
        // The gradient runs from the wing colour at 60% alpha to the full wing colour. Both
        // paddings go to the content together with side, and the content object is run with this
        // scope and the current composer.
        WingedPlayButtonContent(
            listOf(0f to wing.copy(alpha = 0.6f), 1f to wing), side, WingedPlayButtonDefaults.centerSize.value,
            PaddingValues(start = 16.dp, end = inset), PaddingValues(start = inset, end = 16.dp),
            icon, !icon.enabled, isOffline,
        ).invoke(this, currentComposer, 0)
    }
}

/**
 * The winged play button of [data]: the round centre button with a wing on each side that has an
 * icon, laid out in a constraint layout.
 */
@Composable
fun WingedPlayButton(data: WingedPlayButtonData, modifier: Modifier = Modifier) {
    // With neverEqualPolicy every write of Unit counts as a change, so readers of this state are
    // invalidated on each write even though the value never differs.
    val remeasure = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    val colors = ButtonDefaults.buttonColors(colorResource(R.color.component__winged_play_button__center))
    ConstraintLayout(modifier.fillMaxWidth()) {
        // The slots receive the remeasure state, this layout's scope, an empty callback, the data
        // and the centre colours, and are invoked with the current composer.
        WingedPlayButtonSlots(remeasure, this, {}, data, colors).invoke(currentComposer, 0)
    }
}
