/*
 * Checks that CacheFileFactory picks its cache directory name from its integer argument, and that
 * create opens SQLite helpers only for databases with a name.
 */
package app.storage2

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(org.robolectric.RobolectricTestRunner::class)
class CacheFileFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The callback declares schema version 1 and has empty create and upgrade steps, so an opened
     * database only reports that version.
     */
    private val callback = object : SupportSQLiteOpenHelper.Callback(1) {
        override fun onCreate(db: SupportSQLiteDatabase) {}
        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @Test
    fun picksTheCacheDirectoryByVariantAndOpensNamedDatabasesOnly() {
        assertEquals("jr_glide_persistent_cache", CacheFileFactory(context, 0).getCacheDirectory().name)
        assertEquals("jr_glide_large_cache", CacheFileFactory(context, 1).getCacheDirectory().name)

        val factory = CacheFileFactory(context, 0)
        assertThrows(IllegalArgumentException::class.java) {
            // An empty database name is rejected with IllegalArgumentException.
            factory.create(SupportSQLiteOpenHelper.Configuration(context, "", callback))
        }
        val helper = factory.create(SupportSQLiteOpenHelper.Configuration(context, "cache.db", callback))
        // Opening the writable database gives version 1, the version the callback declared.
        assertEquals(1, helper.writableDatabase.version)
        // Closing the helper releases the database that was opened on the line above.
        helper.close()
    }
}
