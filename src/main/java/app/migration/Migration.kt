/*
 * Describes a schema migration from startVersion to endVersion. Callers run migrate with a
 * connection, and a subclass supplies the actual changes in migrateDriver.
 */
package app.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection

abstract class Migration(

    @JvmField
    public val startVersion: Int,

    @JvmField
    public val endVersion: Int,
) {

    /**
     * Only a SupportSQLiteConnection reaches migrateDriver, with its database;
     * any other connection type throws NotImplementedError.
     */
    public fun migrate(connection: SQLiteConnection) {
        if (connection is SupportSQLiteConnection) {
            migrateDriver(connection.db)
        } else {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the" +
                    " migrate(SQLiteConnection) function.",
            )
        }
    }

    /**
     * Runs only when migrate receives a SupportSQLiteConnection, and receives that connection's
     * unwrapped database.
     */
    public abstract fun migrateDriver(connection: androidx.sqlite.db.SupportSQLiteDatabase)
}
