package spans

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes the first [link] inside [text] (the string this spannable holds) a clickable span that
 * runs [onClick]; with [shouldUnderline] the link is underlined. A link not found in the text
 * leaves the spannable as it is.
 */
fun SpannableString.makeLinksClickable(text: String, link: String, shouldUnderline: Boolean, onClick: () -> Unit) {
    val start = text.indexOf(link)
    if (start < 0) return
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.isUnderlineText = shouldUnderline
        }
    }, start, start + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** The same, called with the spannable first (the privacy settings screen's form). */
fun addClickableSpan(spannable: SpannableString, text: String, link: String, shouldUnderline: Boolean, onClick: () -> Unit) =
    spannable.makeLinksClickable(text, link, shouldUnderline, onClick)
