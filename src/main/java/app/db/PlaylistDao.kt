package app.db

import app.common2.MapConverter
import androidx.room.EntityUpsertAdapter
import app.keyvalue.ChangeListener
import app.model3.TagEntity
import app.offline2.OfflineEntityWriter
import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import app.model3.PlaylistWithTags
import kotlinx.coroutines.flow.Flow
import androidx.room.util.appendPlaceholders
import parsing.IdListConverter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.util.performBlocking
import app.model3.FollowedPlaylistEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistTagCrossRef

class PlaylistDao(val database: RoomDatabase) {
    val tagConverter: IdListConverter

    val mapConverter: MapConverter

    val insertAdapter: ChangeListener

    val updateAdapter: ChangeListener

    val deleteAdapter: ChangeListener

    val clearAdapter: ChangeListener

    val upsertAdapter: EntityUpsertAdapter<Any>

    init {
        this.tagConverter = IdListConverter()
        this.mapConverter = MapConverter()
        this.insertAdapter = ChangeListener(this, 7)
        this.updateAdapter = ChangeListener(8)
        this.deleteAdapter = ChangeListener(9)
        this.clearAdapter = ChangeListener(10)
        this.upsertAdapter = EntityUpsertAdapter(ChangeListener(this, 11), OfflineEntityWriter(this, 2))
    }

    /**
     * Appends to each list in _map the tags linked to that key's playlist through
     * playlist_tag_cross_ref. Every key must already map to a mutable list. Rows for playlist ids
     * not in _map are skipped.
     */
    fun loadTags(
        _connection: SQLiteConnection,
        _map: LongSparseArray<MutableList<TagEntity>>
    ) {
        // There is nothing to look up, and an empty IN () list would be invalid SQL.
        if (_map.isEmpty()) {
            return
        }
        // 999 matches SQLite's long-standing default limit on bound parameters per statement. For
        // example, 2500 keys run as batches of 999, 999 and 502.
        if (_map.size() > 999) {
            // Too many keys for one query: fetch in chunks of 999.
            val _tmpFun = { _tmp: LongSparseArray<MutableList<TagEntity>> -> loadTags(_connection, _tmp) }
            var _tuple_count_1: Int = 0
            var _item: Long = 0
            val _tmpMap: LongSparseArray<MutableList<TagEntity>> = LongSparseArray(999)
            for (_index in 0 until _map.size()) {
                _item = _map.keyAt(_index)
                _tmpMap.put(_item, _map.valueAt(_index))
                _tuple_count_1++
                if (_tuple_count_1 == 999) {
                    _tmpFun.invoke(_tmpMap)
                    // Emptied after each full batch so the next batch starts with no keys.
                    _tmpMap.clear()
                    _tuple_count_1 = 0
                }
            }
            // Runs the last, partial batch.
            if (_tuple_count_1 > 0) {
                _tmpFun.invoke(_tmpMap)
            }
            return
        }
        val _stmtBuilder: StringBuilder = StringBuilder("SELECT `tags`.`id` AS `id`,`tags`.`name` AS `name`,`tags`.`count` AS `count`,`tags`.`ordinal` AS `ordinal`,_junction.`playlistId` FROM `playlist_tag_cross_ref` AS _junction INNER JOIN `tags` ON (_junction.`tagId` = `tags`.`id`) WHERE _junction.`playlistId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stmtBuilder, _inputSize)
        _stmtBuilder.append(")")
        val _sql: String = _stmtBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item_2 in 0 until _map.size()) {
            val _item_3: Long = _map.keyAt(_item_2)
            _stmt.bindLong(_argIndex, _item_3)
            _argIndex++
        }
        try {
            // The fifth selected column, _junction.playlistId, routes each tag row to its
            // playlist's list.
            val _itemKeyIndex: Int = 4
            while (_stmt.step()) {
                val _key: Long = _stmt.getLong(_itemKeyIndex)
                val _tmpContainer_1: MutableList<TagEntity>? = _map.get(_key)
                if (_tmpContainer_1 != null) {
                    val _item_4: TagEntity
                    val _tmpId_1: Long = _stmt.getLong(0)
                    val _tmpName_1: String = _stmt.getText(1)
                    val _tmpCount: Int? =
                        if (_stmt.isNull(2)) null else _stmt.getLong(2).toInt()
                    val _tmpOrdinal_1: Int = _stmt.getLong(3).toInt()
                    _item_4 = TagEntity(_tmpId_1, _tmpName_1, _tmpCount, _tmpOrdinal_1)
                    // One entry is added per junction row, so a tag linked twice to the same
                    // playlist appears twice.
                    _tmpContainer_1.add(_item_4)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /** The playlist with [slug] and its tags, read again whenever a playlist table changes. */
    fun observeBySlug(slug: String): Flow<PlaylistWithTags?> =
        createFlow(database, true, arrayOf("playlist_tag_cross_ref", "tags", "playlists")) { connection ->
            PlaylistQueryAction(slug, this, 2).invoke(connection) as PlaylistWithTags?
        }

    /** The playlist with [playlistId] and its tags: one element, or none when it isn't stored. */
    fun getPlaylist(playlistId: Long): List<PlaylistWithTags> =
        listOfNotNull(performBlocking(database, true, true, PlaylistLoader(playlistId, this, 0)) as PlaylistWithTags?)

    /** The playlist whose slug (its string identifier) is [slug]: one element, or none. */
    fun getPlaylistByUuid(slug: String): List<PlaylistWithTags> =
        listOfNotNull(performBlocking(database, true, true, PlaylistQueryAction(slug, this, 2)) as PlaylistWithTags?)

    /** Every stored playlist with its tags, by page and then ordinal. */
    @Suppress("UNCHECKED_CAST")
    fun getAllPlaylists(): List<PlaylistWithTags> =
        performBlocking(database, true, true, PlaylistQueryAction2(this, 1)) as List<PlaylistWithTags>

    /** Every playlist-tag link, in tag order. */
    fun allPlaylistTags(): List<PlaylistTagCrossRef> = performBlocking(database, true, false) { connection ->
        val stmt = connection.prepare("SELECT * FROM playlist_tag_cross_ref ORDER BY ordinal")
        try {
            val result = ArrayList<PlaylistTagCrossRef>()
            while (stmt.step()) {
                result.add(PlaylistTagCrossRef(stmt.getLong(0), stmt.getLong(1), stmt.getLong(2).toInt()))
            }
            result
        } finally {
            stmt.close()
        }
    }

    /** The playlists that [memberId] follows, in the member's order, without tags. */
    @Suppress("UNCHECKED_CAST")
    fun getFollowedPlaylists(memberId: Long): List<PlaylistEntity> =
        performBlocking(database, true, false, PlaylistLoader(memberId, this, 1)) as List<PlaylistEntity>

    /** Inserts the playlists, or updates those already stored. */
    fun upsertPlaylists(playlists: List<PlaylistEntity>) {
        performBlocking(database, false, true) { connection -> upsertAdapter.upsert(connection, playlists) }
    }

    /** An entry is one row of followed_playlists, named by its playlist id. */
    fun deleteEntry(playlistEntryId: Int) {
        execute("DELETE FROM followed_playlists WHERE playlistId = ?", listOf(playlistEntryId.toLong()))
    }

    fun deleteEntries(playlistEntryIds: List<Long>) {
        val sql = StringBuilder("DELETE FROM followed_playlists WHERE playlistId IN (")
        appendPlaceholders(sql, playlistEntryIds.size)
        execute(sql.append(")").toString(), playlistEntryIds)
    }

    /**
     * Replaces the given entries of member [memberId]: the rows of [playlistEntryIds] go, and one
     * row per playlist of [playlistIds] comes in, at the ordinal of [ordinals] at the same index.
     */
    fun replaceEntries(memberId: Int, playlistEntryIds: List<Long>, playlistIds: List<Long>, ordinals: List<Long>) {
        deleteEntries(playlistEntryIds)
        performBlocking(database, false, true) { connection ->
            clearAdapter.insert(connection, playlistIds.mapIndexed { i, id -> FollowedPlaylistEntity(id, memberId.toLong(), ordinals[i].toInt()) })
        }
    }

    /**
     * Makes [entries] the whole followed list. The table is keyed by playlist alone, so it holds
     * one member's list: the rows of any earlier member go too.
     */
    fun replaceFollowed(entries: List<FollowedPlaylistEntity>) {
        execute("DELETE FROM followed_playlists", emptyList())
        performBlocking(database, false, true) { connection -> clearAdapter.insert(connection, entries) }
    }

    private fun execute(sql: String, args: List<Long>) {
        performBlocking(database, false, true) { connection ->
            val stmt = connection.prepare(sql)
            try {
                args.forEachIndexed { i, arg -> stmt.bindLong(i + 1, arg) }
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

}
