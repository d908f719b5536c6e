package app.db

import fa.a_2

/**
 * Runs one of the DAO's entity adapters over [items] on a connection:
 *
 *   kind 0 — insertAdapter.M(connection, items)
 *   kind 1 — deleteAdapter.M(connection, items)
 *   other  — updateAdapter.M(connection, items)
 */
class TableInsertAction(
    val dao: PlaylistDao,
    val items: List<Any>,
    val kind: Int,
) : Function1<a_2, Unit> {
    /**
     * Any kind other than 0 or 1, including negative values, falls through to the update adapter.
     */
    override fun invoke(connection: a_2) {
        when (kind) {
            0 -> dao.insertAdapter.M(connection, items)
            1 -> dao.deleteAdapter.M(connection, items)
            else -> dao.updateAdapter.M(connection, items)
        }
    }
}
