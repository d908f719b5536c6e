/*
 * Reads channels three ways: it groups channels under channel filter keys through the
 * ChannelToFilterCrossRef junction table, fetches channels for a list of ids, and reads one filter
 * with its channels. loadRelations fills lists the caller owns, in place. ChannelFilterLoader
 * drives it by first collecting filter keys and then reading the filled lists back.
 * getChannelsByIds builds its own IN clause and runs it as a ChannelsByIdsQuery through Room's
 * performBlocking on the stored database.
 */
package app.channel.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.keyvalue.ChangeListener
import androidx.room.util.appendPlaceholders
import app.common2.MapConverter
import parsing.IdListConverter

class ChannelDao(__db: RoomDatabase) {

    /**
     * Adds to each list in map every channel linked to that list's key, reading on the given
     * connection; nothing is returned, so callers must put a key and a list in map for each filter
     * key they want filled.
     */
    fun loadRelations(
        connection: SQLiteConnection,
        map: ArrayMap<String, ArrayList<ChannelEntity>>
    ) {
        val keySet = map.keys
        // With no keys there is nothing to look up, so no statement is prepared.
        if (keySet.isEmpty()) return

        // fetch in batches of at most 999 keys
        if (map.size > 999) {
            val size = map.size
            // tmpMap holds the same ArrayList objects as map, so channels added in a recursive
            // call land in the caller's lists; 2100 keys are sent as calls of 999, 999 and then
            // 102 keys.
            val tmpMap: ArrayMap<String, ArrayList<ChannelEntity>> =
                ArrayMap(999)
            var count = 0
            var index = 0
            while (index < size) {
                tmpMap.put(map.keyAt(index), map.valueAt(index))
                index++
                count++
                if (count == 999) {
                    loadRelations(connection, tmpMap)
                    tmpMap.clear()
                    count = 0
                }
            }
            // Sends the leftover partial batch; when the size is an exact multiple of 999 the
            // count is 0 and nothing more runs.
            if (count > 0) loadRelations(connection, tmpMap)
            return
        }

        val script = StringBuilder()
        // Column 11 is the junction's channelFilterKey, used below to pick the target list; a
        // channel linked to several requested keys comes back once per key and is added to each of
        // those lists.
        script.append("SELECT `ChannelEntity`.`channelId` AS `channelId`,`ChannelEntity`.`name` AS `name`,`ChannelEntity`.`key` AS `key`,`ChannelEntity`.`assetId` AS `assetId`,`ChannelEntity`.`assetUrl` AS `assetUrl`,`ChannelEntity`.`channelDirector` AS `channelDirector`,`ChannelEntity`.`description` AS `description`,`ChannelEntity`.`images` AS `images`,`ChannelEntity`.`similarChannels` AS `similarChannels`,`ChannelEntity`.`adDfpUnitId` AS `adDfpUnitId`,`ChannelEntity`.`channelFilterIds` AS `channelFilterIds`,_junction.`channelFilterKey` FROM `ChannelToFilterCrossRef` AS _junction INNER JOIN `ChannelEntity` ON (_junction.`channelId` = `ChannelEntity`.`channelId`) WHERE _junction.`channelFilterKey` IN (")
        appendPlaceholders(script, keySet.size)
        val sql = script.append(")").toString()
        val statement = connection.prepare(sql)
        var columnIndex = 1
        for (key in keySet) {
            statement.bindText(columnIndex, key)
            columnIndex++
        }
        statement.use { statement ->
            while (statement.step()) {
                // Rows whose key has no entry in map are skipped; entities are built from the
                // fixed column positions of the SELECT above, with nullable columns read as null.
                val container = map[statement.getText(11)]
                if (container != null) {
                    container.add(
                        ChannelEntity(
                            channelId = statement.getLong(0),
                            name = if (statement.isNull(1)) null else statement.getText(1),
                            key = if (statement.isNull(2)) null else statement.getText(2),
                            assetId = if (statement.isNull(3)) null else statement.getLong(3),
                            assetUrl = if (statement.isNull(4)) null else statement.getText(4),
                            channelDirector = if (statement.isNull(5)) null else statement.getText(
                                5
                            ),
                            description = if (statement.isNull(6)) null else statement.getText(6),
                            images = if (statement.isNull(7)) null else MapConverter.toMap(
                                statement.getText(
                                    7
                                )
                            ),
                            similarChannels = if (statement.isNull(8)) null else IdListConverter.toList(
                                statement.getText(
                                    8
                                )
                            ),
                            adDfpUnitId = if (statement.isNull(9)) null else statement.getText(9),
                            channelFilterIds = if (statement.isNull(10)) null else IdListConverter.toList(
                                statement.getText(
                                    10
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds one placeholder per id and runs ChannelsByIdsQuery with performBlocking, read-only
     * and outside a transaction, blocking the calling thread; the query returns List<*>, hence the
     * unchecked cast to the ChannelEntity rows its mode 0 produces.
     */
    @Suppress("UNCHECKED_CAST")
    fun getChannelsByIds(ids: List<Long>): List<ChannelEntity> {
        val sql = StringBuilder(
            "SELECT * FROM ChannelEntity WHERE `channelId` IN ("
        ).apply {
            appendPlaceholders(this, ids.size)
            append(")")
        }.toString()

        return performBlocking(
            database,
            true,
            false,
            ChannelsByIdsQuery(
                doInBackground = sql,
                ids = ids,
                dao = this
            )
        ) as List<ChannelEntity>
    }

    /** The filter under [key] with its linked channels, in no set order; null when no filter has the key. */
    fun readFilterWithChannels(connection: SQLiteConnection, key: String) =
        ChannelQuery(key, this, 1).invoke(connection) as ChannelWithFilters?

    val mapConverter = MapConverter()
    val listConverter = IdListConverter()

    /**
     * getChannelsByIds runs its query against this database, while loadRelations and
     * readFilterWithChannels use the connection they are given.
     */
    val database: RoomDatabase = __db

    val relationFetcher = ChangeListener(this, 1)

    val channelFetcher = ChangeListener(this, 2)
    val defaultFetcher = ChangeListener(3)
}
