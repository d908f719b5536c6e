package app.db

import app.common2.PlaylistMapper
import app.model3.FollowedPlaylistEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistWithTags
import app.playlists.Playlist
import com.obrezo.framework.storage.playlists.PlaylistsDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PlaylistRepository(val database: PlaylistsDatabase) {

    /**
     * Every public method takes this lock, so calls run one at a time. Mutex is not reentrant, so
     * calling another repository method from inside the lock would suspend forever.
     */
    private val dispatcher: Mutex = Mutex()
    val dao: PlaylistDao = database.playlistDao

    /**
     * Get a playlist.
     */
    suspend fun getPlaylist(playlistId: Long): PlaylistWithTags = dispatcher.withLock {
        // The playlist and its tag links are read in one transaction, so both come from the same
        // state. first() throws NoSuchElementException when no playlist has this id.
        database.runInTransaction(Callable {
            dao.getPlaylist(playlistId).attachTags().first()
        })
    }

    /**
     * Get a playlist by its string identifier.
     */
    suspend fun getPlaylistByUuid(playlistUuid: String): PlaylistWithTags = dispatcher.withLock {
        database.runInTransaction(Callable {
            dao.getPlaylistByUuid(playlistUuid).attachTags().first()
        })
    }

    /**
     * Get all playlists.
     */
    suspend fun getAllPlaylists(): List<PlaylistWithTags> = dispatcher.withLock {
        database.runInTransaction(Callable {
            dao.getAllPlaylists().attachTags()
        })
    }

    /**
     * Delete entry.
     */
    suspend fun deleteEntry(playlistEntryId: Int) {
        dispatcher.withLock {
            dao.deleteEntry(playlistEntryId)
        }
    }

    /**
     * Delete entries.
     */
    suspend fun deleteEntries(playlistEntryIds: ArrayList<Long>) = dispatcher.withLock {
        database.runInTransaction(Runnable {
            dao.deleteEntries(playlistEntryIds)
        })
    }

    /**
     * Replace entries.
     */
    suspend fun replaceEntries(
        playlistId: Int,
        playlistEntryIds: ArrayList<Long>,
        songIds: ArrayList<Long>,
        plays: ArrayList<Long>
    ) = dispatcher.withLock {
        // The whole replacement runs in one transaction.
        database.runInTransaction(Runnable {
            dao.replaceEntries(
                playlistId,
                playlistEntryIds,
                songIds,
                plays
            )
        })
    }

    /**
     * The playlists the account follows, in its order. Only playlists that are stored are read
     * back, and they carry no tags.
     */
    suspend fun syncPlaylists(accountId: Long): List<Playlist> = dispatcher.withLock {
        dao.getFollowedPlaylists(accountId).map { PlaylistMapper.toPlaylist(it, null) }
    }

    /**
     * Makes the given playlists, in this order, the account's whole followed list.
     */
    suspend fun savePlaylists(accountId: Long, items: ArrayList<*>) = dispatcher.withLock {
        database.runInTransaction(Runnable {
            dao.replaceFollowed(items.mapIndexed { i, item -> FollowedPlaylistEntity((item as Playlist).id, accountId, i) })
        })
    }

    /**
     * Stores one page of playlists, inserting new ones and updating known ones.
     */
    suspend fun savePage(playlists: List<PlaylistEntity>) = dispatcher.withLock {
        dao.upsertPlaylists(playlists)
    }

    /**
     * One query loads the tag links of all playlists, grouped by playlist id. A playlist with no
     * links gets an empty tag list.
     */
    private fun List<PlaylistWithTags>.attachTags(): ArrayList<PlaylistWithTags> {
        val allPlaylistTags = dao.allPlaylistTags().groupBy { it.playlistId }
            .mapValues { it.value.map { playlistTag -> playlistTag.tagId } }
        return ArrayList(map { playlistWithTags ->
            playlistWithTags.withTags(ids = allPlaylistTags[playlistWithTags.playlist.id] ?: emptyList())
        })
    }

    // Keeps only the known tags whose ids are given, in the order of the ids.
    private fun PlaylistWithTags.withTags(ids: List<Long>): PlaylistWithTags {
        // For example, tags with ids 1, 2, 3 and ids [3, 9, 1] give tags [3, 1], and 9 is dropped.
        val tagsById = tags.associateBy { it.id }
        val newTags = ids.mapNotNull { tagsById[it] }
        return copy(tags = newTags)
    }
}
