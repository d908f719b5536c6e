/*
 * Reads every channel-to-filter link with a raw SQLite statement and returns one
 * ChannelToFilterCrossRef per row, in ascending channelOrdinal. The statement is closed by use
 * once the rows are read.
 */
package app.channel.dao

import androidx.sqlite.SQLiteConnection

/** Reads every ChannelToFilterCrossRef row, in channelOrdinal order. */
object ChannelToFilterCrossRefQuery : (SQLiteConnection) -> List<ChannelToFilterCrossRef> {
    override fun invoke(connection: SQLiteConnection): List<ChannelToFilterCrossRef> =
        connection.prepare(
            "SELECT `channelFilterKey`, `channelId`, `channelOrdinal` FROM ChannelToFilterCrossRef ORDER BY `channelOrdinal`"
        ).use { statement ->
            val result = ArrayList<ChannelToFilterCrossRef>()
            while (statement.step()) {
                // Column indexes follow the SELECT order. The ordinal is read as a Long and
                // narrowed to Int.
                result.add(ChannelToFilterCrossRef(statement.getText(0), statement.getLong(1), statement.getLong(2).toInt()))
            }
            result
        }
}
