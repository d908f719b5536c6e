/*
 * Checks that ImageCacheMigrationRunner migrates the image cache when no schema version is stored,
 * then stores "2" under imageCacheSchemaVersion, and returns false on a second run because the
 * stored version is then current.
 */
package app.imagecache

import app.keyvalue.AppPreferences
import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vb.ImageCacheMigrator

@RunWith(RobolectricTestRunner::class)
class ImageCacheMigrationRunnerTest {
    @Test
    fun migratesAnOlderCacheOnceAndStoresVersionTwo() = runBlocking {
        val store = MemoryKeyValueStore()
        val runner = ImageCacheMigrationRunner(AppPreferences(store), ImageCacheMigrator(RuntimeEnvironment.getApplication()))

        // A fresh in-memory store holds no schema version, so the first run migrates and returns
        // true.
        assertTrue(runner.runMigration())
        assertEquals("2", store.values["imageCacheSchemaVersion"])
        assertFalse(runner.runMigration())
    }
}
