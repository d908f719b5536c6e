package app.misc

import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes [phrase], where it stands in [text] (this spannable's text), a link that [onClick] handles;
 * [underline] draws it underlined. A phrase the text lacks leaves it unchanged.
 */
fun Spannable.addSpan(text: String, phrase: String, underline: Boolean, onClick: View.OnClickListener) {
    val start = text.indexOf(phrase)
    if (start < 0) return
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick.onClick(widget)

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.isUnderlineText = underline
        }
    }, start, start + phrase.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
