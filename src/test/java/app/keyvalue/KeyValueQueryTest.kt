/*
 * Runs KeyValueQuery directly on an in-memory SQLite table shaped like the key-value store. With 0
 * as the second argument it reads the row whose key matches the pattern by LIKE, NULL value
 * included. With 1 it deletes the matching rows, after which an exact-key read returns null.
 */
package app.keyvalue

import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueQueryTest {
    @Test
    fun keysMatchByLikeAndDeletedKeysAreGone() {
        // ":memory:" opens a database that exists only for this connection, so no file is left
        // behind.
        val connection = AndroidSQLiteDriver().open(":memory:")
        connection.execSQL("CREATE TABLE keyvalue (`Key` TEXT NOT NULL PRIMARY KEY, `Value` TEXT)")
        connection.execSQL("INSERT INTO keyvalue VALUES ('imageCacheSchemaVersion', '2'), ('token', NULL)")

        assertEquals(KeyValue("imageCacheSchemaVersion", "2"), KeyValueQuery("image%", 0).invoke(connection))
        assertEquals(KeyValue("token", null), KeyValueQuery("token", 0).invoke(connection))
        KeyValueQuery("image%", 1).invoke(connection)
        assertNull(KeyValueQuery("imageCacheSchemaVersion", 0).invoke(connection))
        connection.close()
    }
}
