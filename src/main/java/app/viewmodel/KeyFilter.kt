/*
 * Predicate over string keys that returns true only for keys absent from the source's keys.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle as KeySource

class KeyFilter(val source: KeySource, kind: Int) : (String) -> Boolean {
    val kind: Int = kind
    override fun invoke(key: String): Boolean = !when(kind) {
        0 -> source.keys().contains(key)
        else -> source.keys().contains(key)
    }
}
