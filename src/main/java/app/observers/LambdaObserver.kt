package app.observers

import androidx.lifecycle.Observer

/** Hands each value that a screen observes on to [function]; [kind] names the screen's use. */
class LambdaObserver(private val function: (Any?) -> Unit, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)
}
