/*
 * Supplies one of four composable contents for a single text, chosen by kind, through the
 * three-argument ModifierFactory call. Each content is built once as a lambda field when the
 * renderer is constructed. invoke picks one and runs it with the receiver scope, Composer and
 * change flags it receives. The text becomes a section body, the name inside a "curated by" line,
 * a plain button label, or the label on a gradient subscribe button.
 */
package app.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R
import fd.DetailSection
import iv.appendStyledSpan
import app.config.AppFonts
import ua.resolveColor
import app.ui.components.textSizeResource
import xx.formattedStringResource
import yx.ModifierFactory

class DetailSlotRenderer(val text: String, val kind: Int) : ModifierFactory {

    /**
     * Kind 0 places the text as the body of a DetailSection within a column scope.
     */
    private val sliceContent: @Composable ColumnScope.() -> Unit = {
        DetailSection(text)
    }

    // "curated by" line with the curator name styled
    private val curatorContent: @Composable AnnotatedString.Builder.() -> Unit = {
        appendStyledSpan(
            formattedStringResource(R.string.curated_by_x, arrayOf<Any>(text)),
            text,
            listOf(SpanStyle(color = resolveColor(R.color.channel_detail_screen__curator)))
        )
    }

    /**
     * Kind 2 draws a centered bold label in the primary font, colored with the solid button
     * background color resource.
     */
    private val buttonLabelContent: @Composable RowScope.() -> Unit = {
        Text(
            text = text,
            color = resolveColor(R.color.component__button__background_solid_default),
            fontSize = textSizeResource(R.dimen.textstyle__label_large__textsize),
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.primary.value as FontFamily,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Kind 3 and any unlisted kind draw this. Because background comes before padding, the
     * gradient fills the whole full-width box. The text is inset 40 dp sideways and 16 dp
     * vertically, and the color runs from the start color at 0 to the end color at 1.
     */
    private val subscribeButtonContent: @Composable RowScope.() -> Unit = {
        val colorStops = arrayOf(
            0.0f to resolveColor(R.color.component__subscribe_button__gradient_start),
            1.0f to resolveColor(R.color.component__subscribe_button__gradient_end)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .composed { Modifier.background(Brush.horizontalGradient(*colorStops)) }
                .padding(horizontal = 40.dp, vertical = 16.dp)
        ) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                fontSize = textSizeResource(R.dimen.textstyle__label_large__textsize),
                style = TextStyle(color = resolveColor(R.color.component__subscribe_button__text)),
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.primary.value as FontFamily,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * p2 must be the Composer and p3 the Int change flags, or the casts throw. p1 goes in
     * unchecked as the receiver, so it has to match the scope of the chosen content.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Any kind outside 0 to 2, negatives included, falls through to the subscribe button.
        val content: Any = when (kind) {
            0 -> sliceContent
            1 -> curatorContent
            2 -> buttonLabelContent
            else -> subscribeButtonContent
        }
        // a composable lambda runs as a function of its receiver, the composer and the change flags
        (content as Function3<Any?, Composer, Int, Any?>).invoke(p1, p2 as Composer, p3 as Int)
        // Returns Unit whatever the content produced.
        return Unit
    }
}
