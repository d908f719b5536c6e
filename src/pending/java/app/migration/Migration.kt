package app.migration

import app.errors.LegacyContinuation
import app.sqlite.SQLiteConnection

abstract class Migration(

    @JvmField
    public val startVersion: Int,

    @JvmField
    public val endVersion: Int,
) {

    /**
     * Only an app.room.ChannelEntity connection reaches migrateDriver, with its driverConnection;
     * any other connection type throws LegacyContinuation.
     */
    public fun migrate(connection: SQLiteConnection) {
        if (connection is app.room.ChannelEntity) {
            migrateDriver(connection.driverConnection)
        } else {
            throw LegacyContinuation(
                "Migration functionality with a provided SQLiteDriver requires overriding the" +
                    " migrate(SQLiteConnection) function.",
                0,
            )
        }
    }

    public abstract fun migrateDriver(connection: app.sqlite.driver.ChannelEntity)
}
