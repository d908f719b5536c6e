/*
 * One Function1 whose behaviour is picked by queryType. Values 0 to 3 run SQL on a
 * SQLiteConnection with arg bound as the only parameter. Values 4 and 5 compare arg with a Pair's
 * first element or with a String. Any other value sets arg as the content description and Image as
 * the role on a SemanticsPropertyReceiver. Each branch casts p without checking, so p must have
 * the type that its queryType expects.
 */
package app.keyvalue

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.functions.Function1

/**
 * Holds only arg and queryType; each invoke prepares and closes its own statement, so nothing is
 * kept between calls.
 */
class KeyValueQuery(private val arg: String, private val queryType: Int) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        when (queryType) {
            0 -> with(p as SQLiteConnection) {
                // Returns the first matching row as KeyValue, or null when no row matches. Because
                // of LIKE, % and _ in arg act as wildcards, and ASCII case is ignored.
                val _stmt = prepare("SELECT `Key`, `Value` FROM 'keyvalue' WHERE `Key` LIKE ?")
                try {
                    _stmt.bindText(1, arg)
                    return if (_stmt.step()) {
                        val tmpKey = _stmt.getText(0)
                        // Value may be NULL, so it is checked before reading and kept as null.
                        val tmpValue = if (_stmt.isNull(1)) null else _stmt.getText(1)
                        KeyValue(tmpKey, tmpValue)
                    } else{
                        null
                    }
                } finally {
                    // Runs on both return paths and on exceptions, so the statement is always
                    // closed.
                    _stmt.close()
                }
            }
            1 -> with(p as SQLiteConnection) {
                // Deletes every matching row in a single step and returns Unit whether or not
                // anything was removed.
                val _stmt = prepare("DELETE FROM 'keyvalue' WHERE `Key` LIKE ?")
                try {
                    _stmt.bindText(1, arg)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                return Unit
            }
            2 -> with(p as SQLiteConnection) {
                // Collects channelId values in channelOrdinal order; when no row matches, the
                // result is an empty list.
                val _sql = "SELECT `channelId` FROM ChannelToFilterCrossRef WHERE `channelFilterKey` LIKE ? ORDER BY `channelOrdinal`"
                val _stmt = prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, arg)
                    val _result = mutableListOf<Long>()
                    while (_stmt.step()) {
                        _result.add(_stmt.getLong(0))
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            3 -> with(p as SQLiteConnection) {
                // Finds the playlist by exact slug and returns its tagIds in ordinal order; an
                // unknown slug gives an empty list.
                val _sql: String = """
        SELECT playlist_tag_cross_ref.tagId
        FROM playlists INNER JOIN playlist_tag_cross_ref
            ON playlists.id = playlist_tag_cross_ref.playlistId
        WHERE playlists.slug = ?
        ORDER BY playlist_tag_cross_ref.ordinal
        """
                val _stmt = prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, arg)
                    val _result = mutableListOf<Long>()
                    while (_stmt.step()) {
                        _result.add(_stmt.getLong(0))
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            4 -> with(p as Pair<*, *>) {
                // Only the first component is compared, using equals; the second is ignored.
                return first == arg
            }
            5 -> with(p as String) {
                return this == arg
            }
            else -> with(p as SemanticsPropertyReceiver) {
                set(SemanticsProperties.ContentDescription, listOf(arg))
                // Every queryType outside 0 to 5, negatives included, reaches this branch, which
                // labels the node with arg as an image and returns Unit.
                role = Role.Image
                return Unit
            }
        }
    }
}
