package app.db

import androidx.sqlite.SQLiteConnection

/**
 * Runs one of the DAO's entity adapters over [items] on a connection:
 *
 *   kind 0 — insertAdapter.insert(connection, items)
 *   kind 1 — deleteAdapter.insert(connection, items)
 *   other  — updateAdapter.insert(connection, items)
 */
class TableInsertAction(
    val dao: PlaylistDao,
    val items: List<Any>,
    val kind: Int,
) : Function1<SQLiteConnection, Unit> {
    /**
     * Any kind other than 0 or 1, including negative values, falls through to the update adapter.
     */
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            0 -> dao.insertAdapter.insert(connection, items)
            1 -> dao.deleteAdapter.insert(connection, items)
            else -> dao.updateAdapter.insert(connection, items)
        }
    }
}
