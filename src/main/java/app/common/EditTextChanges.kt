package app.common

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

/** Hands the field's text to [onChange] each time the user edits it. */
fun EditText.applyOnFocus(onChange: (Any?) -> Unit) {
    doAfterTextChanged { onChange(it?.toString()) }
}
