/*
 * Checks channel search over an in-memory Room database. With channels stored but no default
 * filter, nothing is found. Once a default filter and its channel links are inserted, a misspelled
 * spoken query finds the closest name and the default channels are listed. Playback is given a
 * controller that always fails, since searching here never plays anything.
 */
package app.channels

import androidx.room.Room
import androidx.room.util.performBlocking
import app.channel.ChannelUseCase
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelFilterEntity
import app.channel.dao.ChannelRepository
import app.channel.dao.ChannelToFilterCrossRef
import app.channel.state.ImageSourceOwner
import app.resolve.Failure
import com.obrezo.framework.storage.channels.ChannelsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.TransportController
import util.StringDistance

@RunWith(RobolectricTestRunner::class)
class ChannelSearchUseCaseTest {

    @Test
    fun searchAndMediaIdsFindChannelsOfTheDefaultFilter() = runBlocking {
        // Robolectric runs the test on the main thread, where Room would otherwise refuse queries.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build()
        val repository = ChannelRepository(database)
        repository.replaceChannels(listOf(
            ChannelEntity(1, "Jazz", "jazz", null, null, null, null, null, null, null, null),
            ChannelEntity(2, "Blues", "blues", null, null, null, null, null, null, null, null),
        ))
        // Every playback attempt returns a Failure; the search only needs a gateway to be
        // constructed.
        val search = ChannelSearchUseCase(ChannelUseCase(repository), StringDistance, TransportGateway(object : TransportController {
            override suspend fun startPlayback(content: ImageSourceOwner?) = Failure(UnsupportedOperationException())
        }))
        // Without a default filter there is nothing to find.
        assertEquals(null, search.findChannelId("jazz"))

        // Writes the default filter and its links to both channels in one block on a single
        // connection.
        performBlocking(database, false, true) { connection ->
            repository.dao.channelFetcher.insert(connection, listOf(ChannelFilterEntity(10, "default", true, null, true, "All", 0, null)))
            repository.dao.defaultFetcher.insert(connection, listOf(ChannelToFilterCrossRef("default", 1, 0), ChannelToFilterCrossRef("default", 2, 1)))
        }
        // A spoken query picks the closest name; browse-tree ids are looked up among these channels.
        assertEquals(2L, search.findChannelId("blew")?.id)
        assertEquals(listOf(1L, 2L), search.defaultChannels().map { it.id })
        // The in-memory database is discarded on close.
        database.close()
    }
}
