/*
 * Lets Java and Kotlin callers add a text watcher as one callback: the before and during hooks do
 * nothing. Only afterTextChanged passes on the field's whole text. Each call adds another watcher.
 */
package common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object FragmentExtensions {

    /** Hands [onChanged] the field's whole text after each change. */
    @JvmStatic
    fun onTextChanged(field: EditText, onChanged: (String) -> Unit) {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onChanged(s.toString())
            }
        })
    }
}
