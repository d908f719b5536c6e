/*
 * Checks that UserDataCache writes values through to its database. A second instance over the same
 * context reads a boolean back, lists both keys and drops a key on remove.
 */
package app.keyvalue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDataCacheTest {
    @Test
    fun storedValuesOutliveTheCacheAndRemovingDropsThem() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val first = UserDataCache(context, Dispatchers.IO)
        first.putBoolean("keepScreenOn", false)
        first.put("quality", "high")
        // The first instance's database is closed before the second instance opens the same
        // database.
        first.db.close()

        // A new store starts with an empty cache, so these reads come from user.db.
        val second = UserDataCache(context, Dispatchers.IO)
        assertEquals(false, second.getBoolean("keepScreenOn"))
        assertEquals(setOf("keepScreenOn", "quality"), second.getKeys())
        second.remove("quality")
        assertNull(second.get("quality"))
        // remove updates both the read path and the key set, so only keepScreenOn is left.
        assertEquals(setOf("keepScreenOn"), second.getKeys())
        second.db.close()
    }
}
