package app.storage

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** Room queries as flows. */
object DatabaseStreams {
    /** Runs [query] now and again whenever one of [tables] changes, emitting each result. */
    fun observe(database: RoomDatabase, inTransaction: Boolean, tables: Array<String>, query: (SQLiteConnection) -> Any?): Flow<Any?> =
        createFlow(database, inTransaction, tables, query)
}
