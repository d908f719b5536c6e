/*
 * Checks that SingletonProvider's database opens an existing version-1 performance events file by
 * upgrading it. The buffered row from the old file is gone, and the DAO can insert and read events
 * afterwards.
 */
package app.factories

import android.database.sqlite.SQLiteDatabase
import app.performance.PerformanceEventEntity
import com.obrezo.framework.storage.performanceEvents.PerformanceEventsDatabase
import dagger.internal.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SingletonProviderTest {

    @Test
    fun performanceEventsDatabaseUpgradesFromVersionOneDroppingBufferedEvents() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // mkdirs is needed because openOrCreateDatabase does not create missing directories.
        val file = context.getDatabasePath("performance_events.db").apply { parentFile?.mkdirs() }
        // Writes an old-style table with one row and sets the file's schema version to 1 before
        // the provider opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE PerformanceEventEntity (id INTEGER PRIMARY KEY, payload TEXT)")
            execSQL("INSERT INTO PerformanceEventEntity (payload) VALUES ('old')")
            version = 1
            close()
        }

        val database = SingletonProvider(Provider<Any> { context }, 26).get() as PerformanceEventsDatabase
        val dao = database.performanceEventDao
        // The row written under version 1 is not carried into the upgraded database.
        assertEquals(emptyList<PerformanceEventEntity>(), dao.getOldest(10))
        val event = PerformanceEventEntity("1.0", "token", 5, 7, null, "radio", "start", 1500, 1000, 1)
        dao.insert(event)
        // getOldest(10) returns at most 10 events, here only the one just inserted.
        assertEquals(listOf(event), dao.getOldest(10))
        database.close()
    }
}
