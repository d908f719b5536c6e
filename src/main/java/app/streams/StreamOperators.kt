package app.streams

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object StreamOperators {
    /** Converts each stored result with [mapper] (the rows into the app's model). */
    fun wrap(flow: Flow<Any?>, mapper: (Any?) -> Any?): Flow<Any?> = flow.map { mapper(it) }
}
