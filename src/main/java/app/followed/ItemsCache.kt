/*
 * Keeps one list of items in memory, tagged with the key and ordering it was stored under.
 * replaceItems fills it, and fetchItems returns a copy only when both match.
 */
package app.followed

import app.ordering.ItemOrdering
import app.resolve.Result
import app.resolve.Success

class ItemsCache {
    private var cachedKey: Long? = null
    private var ordering: ItemOrdering? = null
    private val items = ArrayList<Any?>()

    suspend fun fetchItems(key: Long, ordering: ItemOrdering): Result<List<Any?>?> {
        // cachedKey is null until replaceItems runs, so the first fetch misses. A miss gives
        // Success(null), never a Failure.
        return if (key == cachedKey && this.ordering == ordering) {
            Success(items.toList())
        } else {
            Success(null)
        }
    }

    fun replaceItems(key: Long, items: List<Any?>, ordering: ItemOrdering) {
        this.items.clear()
        this.items.addAll(items)
        cachedKey = key
        this.ordering = ordering
    }
}
