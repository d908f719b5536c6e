/*
 * Checks that ItemsCache answers a fetch only for the key and ordering the items were stored
 * under, returns Success(null) on any other pair, and keeps its own copy of the stored list.
 */
package app.followed

import app.ordering.ItemOrdering
import app.resolve.Success
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ItemsCacheTest {
    @Test
    fun aHitNeedsTheSameKeyAndOrderingAndGivesACopy() = runBlocking {
        val cache = ItemsCache()
        val items = mutableListOf<Any?>("a", "b")
        cache.replaceItems(1L, items, ItemOrdering.NAME_ASC)
        // Adding to the caller's list after storing must not change what the cache returns, so the
        // first fetch still expects only "a" and "b".
        items.add("c")

        assertEquals(Success(listOf("a", "b")), cache.fetchItems(1L, ItemOrdering.NAME_ASC))
        assertEquals(Success(null), cache.fetchItems(1L, ItemOrdering.LATEST))
        assertEquals(Success(null), cache.fetchItems(2L, ItemOrdering.NAME_ASC))
    }
}
