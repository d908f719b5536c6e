package app.transform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object StreamMapping {
    /** Each value of [flow] as [mapper] gives it. */
    fun mapWith(flow: Flow<Any?>, mapper: (Any?) -> Any?): Flow<Any?> = flow.map { mapper(it) }
}
