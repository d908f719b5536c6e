/*
 * Checks that channel rows, filter rows and cross-reference rows go through the DAO's insert
 * adapters and come back out through its query objects. The tables are created by hand on an
 * in-memory SQLite connection, and the DAO is built on a stub RoomDatabase. Each query object is
 * then invoked directly on that connection.
 */
package app.channel.dao

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelDaoTest {
    /**
     * The stub raises an error if its invalidation tracker is ever requested, so only
     * connection-level DAO calls can run against it.
     */
    private val dao = ChannelDao(object : RoomDatabase() {
        override fun createInvalidationTracker(): InvalidationTracker = error("unused")
        override fun clearAllTables() {}
    })
    /**
     * The images map and the ID lists are stored as TEXT columns, so the equality checks below
     * also test that they convert back intact.
     */
    private val jazz = ChannelEntity(1, "Jazz", "jazz", null, null, null, null, mapOf("square" to "jazz.png"), listOf(2, 3), null, listOf(10))
    private val blues = ChannelEntity(2, "Blues", "blues", 7, null, null, null, null, null, null, null)

    @Test
    fun channelsAndFiltersRoundTripThroughTheInsertAdaptersAndQueries() {
        // ":memory:" opens a private database that disappears when the connection is closed.
        val connection = AndroidSQLiteDriver().open(":memory:")
        connection.execSQL("CREATE TABLE `ChannelEntity` (`channelId` INTEGER NOT NULL, `name` TEXT, `key` TEXT, `assetId` INTEGER, `assetUrl` TEXT, `channelDirector` TEXT, `description` TEXT, `images` TEXT, `similarChannels` TEXT, `adDfpUnitId` TEXT, `channelFilterIds` TEXT, PRIMARY KEY(`channelId`))")
        // Filters use their string key as the primary key, and the cross-reference table below
        // points to them by that key.
        connection.execSQL("CREATE TABLE `ChannelFilterEntity` (`id` INTEGER NOT NULL, `channelFilterKey` TEXT NOT NULL, `display` INTEGER, `meta` INTEGER, `genre` INTEGER NOT NULL, `name` TEXT, `ordinal` INTEGER NOT NULL, `images` TEXT, PRIMARY KEY(`channelFilterKey`))")
        connection.execSQL("CREATE TABLE `ChannelToFilterCrossRef` (`channelFilterKey` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `channelOrdinal` INTEGER NOT NULL, PRIMARY KEY(`channelFilterKey`, `channelId`))")
        val genres = ChannelFilterEntity(10, "genres", true, null, true, "Genres", 1, null)
        val empty = ChannelFilterEntity(11, "new", null, false, false, "New", 0, mapOf("banner" to "new.png"))
        dao.relationFetcher.insert(connection, listOf(jazz, blues))
        dao.channelFetcher.insert(connection, listOf(genres, empty))
        // The ordinals put blues (channel 2) at 0 and jazz at 1 under "genres".
        dao.defaultFetcher.insert(connection, listOf(ChannelToFilterCrossRef("genres", 2, 0), ChannelToFilterCrossRef("genres", 1, 1)))

        // The final 0 selects a lookup by channel key. An unknown key such as "rock" gives null.
        assertEquals(jazz, ChannelQuery("jazz", dao, 0).invoke(connection))
        assertNull(ChannelQuery("rock", dao, 0).invoke(connection))
        // With 1, the string is used as a LIKE pattern. In SQLite, LIKE ignores ASCII case, so
        // "GEN%" matches "genres".
        val matched = ChannelQuery("GEN%", dao, 1).invoke(connection) as ChannelWithFilters
        assertEquals(genres, matched.filter)
        assertEquals(setOf(jazz, blues), matched.channels.toSet())
        val all = ChannelFilterLoader(dao, 0).invoke(connection)
        // Filters come back in ordinal order, so "new" (0) comes before "genres" (1).
        assertEquals(listOf(empty, genres), all.map { it.filter })
        // "new" has no cross-reference rows, so it lists no channels, while "genres" lists both.
        assertEquals(listOf(0, 2), all.map { it.channels.size })
        // The list of IDs is bound to the single IN placeholder, so only channel 2 matches.
        assertEquals(listOf(blues), ChannelsByIdsQuery("SELECT * FROM ChannelEntity WHERE `channelId` IN (?)", listOf(2L), dao).invoke(connection))
        connection.close()
    }
}
