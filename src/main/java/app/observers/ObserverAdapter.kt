package app.observers

import androidx.lifecycle.Observer

/** A live data observer that hands each value to [function]. */
class ObserverAdapter(private val function: (Any?) -> Unit, @Suppress("UNUSED_PARAMETER") kind: Byte) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)
}
