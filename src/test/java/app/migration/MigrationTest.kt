/*
 * Checks that a Migration from version 1 to 2 runs its SQL when given a SupportSQLiteConnection
 * and refuses a plain SQLiteConnection.
 */
package app.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val addTable = object : Migration(1, 2) {
        override fun migrateDriver(connection: SupportSQLiteDatabase) {
            connection.execSQL("CREATE TABLE KeyValue (key TEXT PRIMARY KEY, value TEXT)")
        }
    }

    @Test
    fun aSupportConnectionMigratesItsDatabaseAndADriverConnectionIsRefused() {
        // No database name is set, so the helper opens an in-memory database. The empty callbacks
        // create nothing, leaving the table to the migration.
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        val db = FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
        addTable.migrate(SupportSQLiteConnection(db))
        // The count query fails unless KeyValue exists, so a result of 0 shows the migration
        // created the table.
        db.query("SELECT count(*) FROM KeyValue").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        db.close()

        val driverConnection = object : SQLiteConnection {
            override fun prepare(sql: String): SQLiteStatement = throw UnsupportedOperationException(sql)
            override fun close() {}
        }
        // prepare throws UnsupportedOperationException, so getting NotImplementedError instead
        // shows migrate refused the connection before running any statement.
        val error = runCatching { addTable.migrate(driverConnection) }.exceptionOrNull()
        assertEquals(NotImplementedError::class.java, error?.javaClass)
    }
}
