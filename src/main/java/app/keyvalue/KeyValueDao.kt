/*
 * Room DAO over the keyvalue table. Each method runs its work through performSuspending: get and
 * getAll are read-only and outside a transaction, while insert and delete run as writes inside a
 * transaction. The SQL for lookup and delete lives in KeyValueQuery, which the second argument
 * switches between.
 */
package app.keyvalue

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/**
 * The key-value table's DAO, bound to its database. A put of an existing key replaces its row.
 */
class KeyValueDao(private val __db: RoomDatabase) {

    val insertAdapter = object : EntityInsertAdapter<KeyValue>() {
        override fun createQuery() = "INSERT OR REPLACE INTO `keyvalue` (`Key`,`Value`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: KeyValue) {
            statement.bindText(1, entity.key)
            // A null value is stored as SQL NULL, and getAll reads it back as null.
            entity.value?.let { statement.bindText(2, it) } ?: statement.bindNull(2)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun get(key: String): KeyValue? =
        performSuspending(__db, true, false, KeyValueQuery(key, 0) as (androidx.sqlite.SQLiteConnection) -> KeyValue?)

    suspend fun insert(keyValue: KeyValue) {
        performSuspending(__db, false, true) { insertAdapter.insert(it, keyValue) }
    }

    suspend fun delete(key: String) {
        // KeyValueQuery with 1 runs the delete for this key on the given connection.
        performSuspending(__db, false, true) { KeyValueQuery(key, 1).invoke(it) }
    }

    /** Every stored row, in table order. */
    suspend fun getAll(): List<KeyValue> = performSuspending(__db, true, false) { connection ->
        connection.prepare("SELECT `Key`, `Value` FROM 'keyvalue'").use { stmt ->
            buildList { while (stmt.step()) add(KeyValue(stmt.getText(0), if (stmt.isNull(1)) null else stmt.getText(1))) }
        }
    }
}
