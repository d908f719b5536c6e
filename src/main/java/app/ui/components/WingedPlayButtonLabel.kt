/*
 * Renders a label in one of two layouts chosen by kind. Inside a row, it shows a loading spinner
 * instead of the text when highlighted. Inside a column, it shows uppercased text styled selected
 * or unselected by highlighted. Both paths apply the usual skip check before composing and call
 * their composable text lambda directly with the composer.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import com.obrezo.jr.R
import app.config.AppFonts
import java.util.Locale

/** kind 0 renders the label inside a button, kind 1 inside a tab. */
class WingedPlayButtonLabel : Function3<Any?, Any?, Any?, Any?> {
    val kind: Int
    val label: String
    val highlighted: Boolean

    /**
     * Parameter order alone picks the kind: label first gives kind 1 (column), highlighted first
     * gives kind 0 (row).
     */
    constructor(label: String, highlighted: Boolean) {
        kind = 1
        this.label = label
        this.highlighted = highlighted
    }

    constructor(highlighted: Boolean, label: String) {
        kind = 0
        this.highlighted = highlighted
        this.label = label
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        return when (kind) {
            0 -> {
                o as RowScope
                val changed = o2 as Int
                val composer = o1 as Composer
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // When highlighted, the label text is not shown at all; only the spinner,
                    // filling the row's height, is composed.
                    if (highlighted) {
                        composer.startReplaceGroup(927295193)
                        SpinnerDrawables.showLoadingSpinner(Modifier.fillMaxHeight(1.0f), composer, 6, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(927387573)
                        // The primary font is read through value and cast, so it must hold a
                        // FontFamily whenever this branch runs.
                        val fontFamily = AppFonts.primary.value as FontFamily
                        val fontWeight = FontWeight.Bold
                        val textAlign = TextAlign.Center

                        // The lambda is cast to its compiled (Composer, Int) form and run at once
                        // with the current composer and a changed mask of 0.
                        val text: @Composable () -> Unit = { Text(label, color = colorResource(R.color.textstyle__label_large),
                            fontSize = textSizeResource(R.dimen.textstyle__label_large__textsize), fontWeight = fontWeight,
                            fontFamily = fontFamily, textAlign = textAlign) }
                        (text as (Composer, Int) -> Unit).invoke(composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                o as ColumnScope
                val changed = o2 as Int
                val composer = o1 as Composer
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // The first entry of the current locale list drives uppercasing, so
                    // case mapping follows that locale instead of the JVM default.
                    val locale = Locale.forLanguageTag(LocaleList.current[0].toLanguageTag())
                    // For example, a label of play under an English first locale becomes PLAY; it
                    // is recomputed on every composition that is not skipped.
                    val upper = label.uppercase(locale)

                    val text: @Composable () -> Unit = { Text(
                        upper,
                        style = if (highlighted) TabTextStyles.selected else TabTextStyles.unselected
                    ) }
                    (text as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
