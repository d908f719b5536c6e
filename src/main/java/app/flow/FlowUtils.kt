package app.flow

import kotlinx.coroutines.flow.MutableStateFlow

object FlowUtils {
    /** A state flow holding [initial]. */
    @JvmStatic
    fun <T> createStateFlow(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)
}
