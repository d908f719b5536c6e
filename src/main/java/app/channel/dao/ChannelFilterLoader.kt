/*
 * Reads every channel filter in ordinal order and pairs each with the channels linked to its key.
 * The statement is stepped twice. The first pass only collects filter keys into a map of empty
 * lists, and ChannelDao.loadRelations then fills those lists. After a reset, the second pass
 * builds each filter and attaches its list.
 */
package app.channel.dao

import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import app.common2.MapConverter

class ChannelFilterLoader(
    val dao: ChannelDao,
    val mode: Int,
) : (SQLiteConnection) -> List<ChannelWithFilters> {
    override fun invoke(connection: SQLiteConnection): List<ChannelWithFilters> {
        val sql =
            "SELECT * FROM ChannelFilterEntity ORDER BY `ordinal`"
        return connection.prepare(sql).use { statement ->

            val idIndex =
                getColumnIndexOrThrow(statement, "id")
            val channelFilterKeyIndex =
                getColumnIndexOrThrow(statement, "channelFilterKey")
            val displayIndex =
                getColumnIndexOrThrow(statement, "display")
            val metaIndex =
                getColumnIndexOrThrow(statement, "meta")
            val genreIndex =
                getColumnIndexOrThrow(statement, "genre")
            val nameIndex =
                getColumnIndexOrThrow(statement, "name")
            val ordinalIndex =
                getColumnIndexOrThrow(statement, "ordinal")
            val imagesIndex =
                getColumnIndexOrThrow(statement, "images")

            // Keyed by channelFilterKey; filters that share a key also share one list object.
            val channelMap =
                ArrayMap<String, ArrayList<ChannelEntity>>(0)

            while (statement.step()) {
                val key =
                    statement.getText(channelFilterKeyIndex)

                // A repeated key keeps its first list, so each key is queried once.
                if (!channelMap.containsKey(key)) {
                    channelMap[key] = ArrayList()
                }
            }

            // Rewinds the statement to its first row; without it the second loop would find no
            // rows and the result would be empty.
            statement.reset()

            // Must run between the two passes: after all keys are known and before the lists are
            // attached to filters.
            dao.loadRelations(connection, channelMap)

            val result = ArrayList<ChannelWithFilters>()

            while (statement.step()) {

                // Integer flag columns become Boolean, with nonzero meaning true; genre is read
                // without a null check, unlike display and meta.
                val entity = ChannelFilterEntity(
                    id =
                        statement.getLong(idIndex),

                    channelFilterKey =
                        statement.getText(channelFilterKeyIndex),

                    display =
                        if (statement.isNull(displayIndex)) null
                        else statement.getLong(displayIndex).toInt() != 0,

                    meta =
                        if (statement.isNull(metaIndex)) null
                        else statement.getLong(metaIndex).toInt() != 0,

                    genre =
                        statement.getLong(genreIndex).toInt() != 0,

                    name =
                        if (statement.isNull(nameIndex)) null
                        else statement.getText(nameIndex),

                    ordinal =
                        statement.getLong(ordinalIndex).toInt(),

                    images =
                        if (statement.isNull(imagesIndex)) null
                        else MapConverter.toMap(
                            statement.getText(imagesIndex)
                        )
                )

                // getValue throws on a missing key, but every key seen here was added during the
                // first pass over the same rows.
                val channels =
                    channelMap.getValue(
                        statement.getText(channelFilterKeyIndex)
                    )

                result.add(
                    ChannelWithFilters(
                        filter =
                            entity,
                        channels =
                            channels
                    )
                )
            }

            result
        }
    }
}
