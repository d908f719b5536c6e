package scopes

import coroutine.ComponentCoroutineScope
import kotlinx.coroutines.CoroutineScope

object CoroutineScopes {
    /** A new scope of its own for each caller, apart from the shared app scope. */
    fun newScope(): ComponentCoroutineScope = ComponentCoroutineScope()
}
