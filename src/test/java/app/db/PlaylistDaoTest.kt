/*
 * Exercises the playlist DAO of an in-memory Room database. It covers writing a playlist with tags
 * and links, upserting a renamed copy, and reading by id and by tag name. It also covers batched
 * tag loading for more than 999 playlists, and a repository on top that keeps link order and
 * throws for an unknown id. Writes and reads run in one performBlocking block on a writable
 * connection, so the reads see the rows just written.
 */
package app.db

import androidx.collection.LongSparseArray
import androidx.room.EntityUpsertAdapter
import androidx.room.Room
import androidx.room.util.performBlocking
import org.robolectric.RuntimeEnvironment
import app.keyvalue.ChangeListener
import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistTagCrossRef
import app.model3.PlaylistWithTags
import app.model3.TagEntity
import app.offline2.OfflineEntityWriter
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDaoTest {

    @Test
    fun playlistWithTagsIsWrittenUpsertedAndReadBackThroughRoom() {
        // allowMainThreadQueries lets these blocking queries run on the test thread.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).allowMainThreadQueries().build()
        val dao = database.playlistDao
        val curator = CuratorEntity(5, "ann", "Ann", null, true, 10, 2, mapOf("square" to "ann.png"))
        val playlist = PlaylistEntity(1, "Focus", "focus", curator, null, "1 h", 3, 20, 3600, 99, 0.5f, listOf(7L), mapOf("square" to "f.png"), 0, 0)
        val read = performBlocking(database, false, true) { connection ->
            dao.insertAdapter.insert(connection, playlist)
            dao.updateAdapter.insert(connection, listOf(TagEntity(1, "calm", 4, 0), TagEntity(2, "loud", null, 1)))
            // Only tag 2 is linked to playlist 1. Tag 1 is stored but unlinked, so it must not
            // appear in any result.
            dao.deleteAdapter.insert(connection, PlaylistTagCrossRef(1, 2, 0))
            // An upsert of a known id updates the row in place, so the tag link survives.
            EntityUpsertAdapter(ChangeListener(dao, 11), OfflineEntityWriter(dao, 2)).upsert(connection, playlist.copy(name = "Deep focus"))
            // Three reads on the same connection: playlist 1, an unknown id 9, and the playlists
            // tagged "loud".
            listOf(PlaylistLoader(1, dao, 0).invoke(connection), PlaylistLoader(9, dao, 0).invoke(connection), PlaylistQueryAction("loud", dao, 0).invoke(connection))
        }
        val expected = PlaylistWithTags(playlist.copy(name = "Deep focus"), listOf(TagEntity(2, "loud", null, 1)))
        // Id 1 gives the renamed playlist with its one tag, id 9 gives null, and the tag query
        // gives a one-element list.
        assertEquals(listOf(expected, null, listOf(expected)), read)
        database.close()
    }

    @Test
    fun tagsOfMoreThan999PlaylistsAreLoadedInBatches() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).allowMainThreadQueries().build()
        val dao = database.playlistDao
        // There are 1500 keys, each with an empty list to fill. That is more than a single query's
        // 999 bind variables, so loadTags has to split the keys into batches.
        val map = LongSparseArray<MutableList<TagEntity>>()
        (1L..1500L).forEach { map.put(it, ArrayList()) }
        performBlocking(database, false, true) { connection ->
            dao.insertAdapter.insert(connection, listOf(999L, 1001L).map { PlaylistEntity(it, null, "p$it", null, null, null, null, null, null, null, null, null, null, 0, 0) })
            dao.updateAdapter.insert(connection, TagEntity(1, "calm", null, 0))
            dao.deleteAdapter.insert(connection, listOf(PlaylistTagCrossRef(999, 1, 0), PlaylistTagCrossRef(1001, 1, 0)))
            dao.loadTags(connection, map)
        }
        // Key 1000 has no link and keeps its empty list. Both 999 and 1001 get "calm" although
        // they were loaded in different batches.
        assertEquals(listOf(emptyList(), listOf(TagEntity(1, "calm", null, 0)), listOf(TagEntity(1, "calm", null, 0))), listOf(map.get(1000), map.get(999), map.get(1001)))
        database.close()
    }

    @Test
    fun theStoreGivesTagsInLinkOrderAndFailsForAnUnknownPlaylist() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaylistsDatabase::class.java).allowMainThreadQueries().build()
        val dao = database.playlistDao
        dao.upsertPlaylists(listOf(PlaylistEntity(1, null, "p1", null, null, null, null, null, null, null, null, null, null, 0, 0)))
        performBlocking(database, false, true) { connection ->
            dao.updateAdapter.insert(connection, listOf(TagEntity(1, "calm", null, 0), TagEntity(2, "loud", null, 1)))
            // The links' third field is 0 for tag 2 and 1 for tag 1, opposite to the tag ids.
            dao.deleteAdapter.insert(connection, listOf(PlaylistTagCrossRef(1, 2, 0), PlaylistTagCrossRef(1, 1, 1)))
        }
        val store = PlaylistRepository(database)
        // The tags come back as [2, 1], following the links' third field rather than the tag ids.
        // The lookup uses the playlist's "p1" value.
        assertEquals(listOf(2L, 1L), store.getPlaylistByUuid("p1").tags.map { it.id })
        // An unknown id throws NoSuchElementException, whereas PlaylistLoader above returned null
        // for one.
        assertThrows(NoSuchElementException::class.java) { runBlocking { store.getPlaylist(9) } }
        database.close()
    }
}
