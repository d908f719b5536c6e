package iv

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/**
 * Appends [text] and gives the first occurrence of [styledPart] in it the [styles].
 */
fun AnnotatedString.Builder.appendStyledSpan(text: String, styledPart: String, styles: List<SpanStyle>) {
    val start = length
    append(text)
    val index = text.indexOf(styledPart)
    if (index >= 0 && styledPart.isNotEmpty()) {
        styles.forEach { addStyle(it, start + index, start + index + styledPart.length) }
    }
}
