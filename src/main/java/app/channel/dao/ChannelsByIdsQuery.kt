/*
 * Runs a caller-built SQL statement whose placeholders are filled from a list of ids. The rows are
 * read back in one of two ways, chosen by the constructor used. Mode 0 maps each row into a full
 * ChannelEntity by column name; any other mode collects the first column of each row as a Long. As
 * a function of SQLiteConnection, an instance is handed to whatever supplies the connection, as
 * ChannelDao.getChannelsByIds does through performBlocking.
 */
package app.channel.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import app.common2.MapConverter
import parsing.IdListConverter

/**
 * mode selects the row mapping in invoke and is fixed by which secondary constructor is called.
 */
class ChannelsByIdsQuery private constructor(
    val mode: Int,
    val doInBackground: String,
    val ids: List<Long>,
) : (SQLiteConnection) -> List<*> {

    /**
     * Selects the Long-list mode.
     */
    constructor(doInBackground: String, ids: List<Long>) : this(1, doInBackground, ids)

    /**
     * Selects the ChannelEntity mode used by ChannelDao.getChannelsByIds; doInBackground holds the
     * SQL text.
     */
    constructor(doInBackground: String, ids: List<Long>, dao: ChannelDao) : this(0, doInBackground, ids)

    override fun invoke(connection: SQLiteConnection): List<*> {

        return when (mode) {

            // The SQL must have exactly one placeholder per id, bound in list order from position
            // 1; for ids [5, 9] it binds 5 at 1 and 9 at 2.
            0 -> connection.prepare(doInBackground).use { statement ->

                // bind IDs starting at param index 1
                for ((index, id) in ids.withIndex()) {

                    statement.bindLong(
                        index = index + 1,
                        value = id
                    )
                }

                // Columns are found by name, so the SELECT * column order doesn't matter, and a
                // missing column throws before any row is read.
                val idIndex =
                    getColumnIndexOrThrow(statement, "channelId")

                val nameIndex =
                    getColumnIndexOrThrow(statement, "name")

                val keyIndex =
                    getColumnIndexOrThrow(statement, "key")

                val assetIdIndex =
                    getColumnIndexOrThrow(statement, "assetId")

                val assetUrlIndex =
                    getColumnIndexOrThrow(statement, "assetUrl")

                val channelDirectorIndex =
                    getColumnIndexOrThrow(statement, "channelDirector")

                val descriptionIndex =
                    getColumnIndexOrThrow(statement, "description")

                val imagesIndex =
                    getColumnIndexOrThrow(statement, "images")

                val similarChannelsIndex =
                    getColumnIndexOrThrow(statement, "similarChannels")

                val adIndex =
                    getColumnIndexOrThrow(statement, "adDfpUnitId")

                val channelFilterIdsIndex =
                    getColumnIndexOrThrow(statement, "channelFilterIds")

                val result = ArrayList<ChannelEntity>()

                // One entity per row, in the order SQLite returns them; an id repeated in the IN
                // list still matches its row once, so [5, 5, 7] yields at most two channels.
                while (statement.step()) {

                    // channelId is read without a null check; the other columns become null when
                    // NULL, and images, similarChannels and channelFilterIds are parsed from their
                    // stored text.
                    val channel = ChannelEntity(

                        channelId =
                            statement.getLong(idIndex),

                        name =
                            if (statement.isNull(nameIndex)) null
                            else statement.getText(nameIndex),

                        key =
                            if (statement.isNull(keyIndex)) null
                            else statement.getText(keyIndex),

                        assetId =
                            if (statement.isNull(assetIdIndex)) null
                            else statement.getLong(assetIdIndex),

                        assetUrl =
                            if (statement.isNull(assetUrlIndex)) null
                            else statement.getText(assetUrlIndex),

                        channelDirector =
                            if (statement.isNull(channelDirectorIndex)) null
                            else statement.getText(channelDirectorIndex),

                        description =
                            if (statement.isNull(descriptionIndex)) null
                            else statement.getText(descriptionIndex),

                        images =
                            if (statement.isNull(imagesIndex)) null
                            else MapConverter.toMap(
                                statement.getText(imagesIndex)
                            ),

                        similarChannels =
                            if (statement.isNull(similarChannelsIndex)) null
                            else IdListConverter.toList(
                                statement.getText(similarChannelsIndex)
                            ),

                        adDfpUnitId =
                            if (statement.isNull(adIndex)) null
                            else statement.getText(adIndex),

                        channelFilterIds =
                            if (statement.isNull(channelFilterIdsIndex)) null
                            else IdListConverter.toList(
                                statement.getText(channelFilterIdsIndex)
                            )

                    )

                    result.add(channel)
                }

                result
            }

            else -> connection.prepare(doInBackground).use { statement ->

                // bind IDs starting at param index 1
                for ((index, id) in ids.withIndex()) {

                    // Binding is the same as in the ChannelEntity branch, so the same
                    // one-placeholder-per-id rule applies.
                    statement.bindLong(
                        index = index + 1,
                        value = id
                    )
                }

                // collects the first column of every row
                val result = ArrayList<Long>()

                while (statement.step()) {
                    result.add(statement.getLong(0))
                }

                result
            }
        }
    }
}
