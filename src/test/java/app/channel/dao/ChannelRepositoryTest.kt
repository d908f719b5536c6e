/*
 * Checks ChannelRepository against a real in-memory Room database. Channels are written with
 * replaceChannels, while filters and cross references go in through the DAO on a Room connection.
 * The test then reads channels by ID and key and filters by key, and checks the ChannelUseCase
 * mapping on top.
 */
package app.channel.dao

import androidx.room.Room
import androidx.room.util.performBlocking
import app.channel.ChannelUseCase
import app.resolve.Success
import com.obrezo.framework.storage.channels.ChannelsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {

    @Test
    fun replacedChannelsAndOrderedFiltersAreReadBack() = runBlocking {
        // Main-thread queries must be allowed because runBlocking runs the repository's calls on
        // the test thread.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build()
        val repository = ChannelRepository(database)
        val jazz = ChannelEntity(1, "Jazz", "jazz", null, null, null, null, null, listOf(2), null, null)
        val blues = ChannelEntity(2, "Blues", "blues", null, null, null, null, null, null, null, null)
        // This first set holds only channel 9, and the next call replaces it.
        repository.replaceChannels(listOf(ChannelEntity(9, null, "old", null, null, null, null, null, null, null, null)))
        repository.replaceChannels(listOf(jazz, blues))
        // The block gets a raw connection, so the DAO's insert adapters can be called directly.
        performBlocking(database, false, true) { connection ->
            repository.dao.channelFetcher.insert(connection, listOf(ChannelFilterEntity(10, "genres", true, null, true, "Genres", 0, null), ChannelFilterEntity(11, "new", null, null, false, "New", 1, null)))
            // The ordinals reverse the ID order: jazz gets 1 and blues gets 0.
            repository.dao.defaultFetcher.insert(connection, listOf(ChannelToFilterCrossRef("genres", 1, 1), ChannelToFilterCrossRef("genres", 2, 0)))
        }
        // The replace dropped channel 9; filters list their channels in channelOrdinal order.
        assertNull(repository.getChannelById(9))
        assertEquals("Jazz", repository.getChannelById(1)?.name)
        // Lookup by key returns the channel with its ID as a Long.
        assertEquals(2L, repository.getChannelByKey("blues")?.id)
        assertEquals(listOf(blues, jazz), repository.getChannelFilter("genres")?.channels)
        assertNull(repository.getChannelFilter("rock"))
        // The filter with ordinal 0 ("genres") comes first and holds both channels. "new" comes
        // next and holds none.
        assertEquals(listOf(listOf(blues, jazz), emptyList()), repository.getAllChannelFilters().map { it.channels })
        // The use case maps the filter row and its cached channels; no filter gives Success(null).
        val filter = (ChannelUseCase(repository).getChannelsByStyle("genres") as Success).value!!
        // The mapped filter keeps its key, name and visible flag, and lists channel keys in
        // ordinal order.
        assertEquals(listOf("genres", "Genres", true, listOf("blues", "jazz")), listOf(filter.key, filter.name, filter.visible, filter.channels.map { it.key }))
        assertEquals(Success(null), ChannelUseCase(repository).getChannelFilter("rock"))
        database.close()
    }
}
