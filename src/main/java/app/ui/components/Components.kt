package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import dralelix.UpdateType
import dralelix.VoteType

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
    IconToggleButton(checked = voted, onCheckedChange = { onChange(if (voted) UpdateType.DELETE else UpdateType.ADD) }) {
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
