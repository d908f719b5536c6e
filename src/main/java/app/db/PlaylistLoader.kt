/*
 * Reads playlists from SQLite in one of two ways, picked by `kind`, and is run by `PlaylistDao`
 * through `performBlocking`, which hands it a connection. With kind 0 it looks up one playlist by
 * id and returns it with its tags or null. To get the tags, it first collects the row's id into a
 * map, rewinds the statement, lets `PlaylistDao.loadTags` fill the map through the junction table,
 * then reads the row again to build the entity. With any other kind it lists the playlists a
 * member follows, in follow order, as bare `PlaylistEntity` values without tags. Both paths turn
 * columns into a `PlaylistEntity` with a nullable embedded `CuratorEntity`, and both close their
 * statement in `finally`.
 */
package app.db

import app.common2.MapConverter
import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistWithTags
import app.model3.TagEntity
import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import parsing.IdListConverter
import androidx.sqlite.SQLiteConnection

/**
 * `key` is a playlist id when `kind` is 0 (`getPlaylist`) and a member id otherwise
 * (`getFollowedPlaylists` passes 1). The class is a `(SQLiteConnection) -> Any?`, so the result is
 * untyped and each caller casts it to the shape its kind returns.
 */
class PlaylistLoader(
    val key: Long,
    val dao: PlaylistDao,
    val kind: Int
) : (SQLiteConnection) -> Any? {

    /**
     * Returns `PlaylistWithTags?` for kind 0 and `MutableList<PlaylistEntity>` for any other kind,
     * so a caller that casts to the other shape fails at runtime.
     */
    override fun invoke(conn: SQLiteConnection): Any? {
        if (kind == 0) {
            // SQLite treats `==` as equality. Only the first matching row is turned into a result
            // further down.
            val stmt = conn.prepare("SELECT * FROM playlists WHERE id == ?")
            try {
                stmt.bindLong(1, key)

                // Column positions are looked up by name once, before any step.
                // `getColumnIndexOrThrow` throws if a column is absent, so a table that lacks one
                // fails here instead of reading the wrong position.
                val idx_id = getColumnIndexOrThrow(stmt, "id")
                val idx_name = getColumnIndexOrThrow(stmt, "name")
                val idx_slug = getColumnIndexOrThrow(stmt, "slug")
                val idx_description = getColumnIndexOrThrow(stmt, "description")
                val idx_humanReadableDuration =
                    getColumnIndexOrThrow(stmt, "humanReadableDuration")
                val idx_followCount = getColumnIndexOrThrow(stmt, "followCount")
                val idx_trackCount = getColumnIndexOrThrow(stmt, "trackCount")
                val idx_durationSeconds =
                    getColumnIndexOrThrow(stmt, "durationSeconds")
                val idx_playCount = getColumnIndexOrThrow(stmt, "playCount")
                val idx_popularity = getColumnIndexOrThrow(stmt, "popularity")
                val idx_channelFilterIds =
                    getColumnIndexOrThrow(stmt, "channelFilterIds")
                val idx_images = getColumnIndexOrThrow(stmt, "images")
                val idx_page = getColumnIndexOrThrow(stmt, "page")
                val idx_ordinal = getColumnIndexOrThrow(stmt, "ordinal")
                // The `curator_`-prefixed columns hold the curator flattened into the playlist
                // row, and they are rebuilt into a `CuratorEntity` below.
                val idx_curator_id = getColumnIndexOrThrow(stmt, "curator_id")
                val idx_curator_slug = getColumnIndexOrThrow(stmt, "curator_slug")
                val idx_curator_name = getColumnIndexOrThrow(stmt, "curator_name")
                val idx_curator_bio = getColumnIndexOrThrow(stmt, "curator_bio")
                val idx_curator_official =
                    getColumnIndexOrThrow(stmt, "curator_official")
                val idx_curator_playCount =
                    getColumnIndexOrThrow(stmt, "curator_playCount")
                val idx_curator_playlistsCount =
                    getColumnIndexOrThrow(stmt, "curator_playlistsCount")
                val idx_curator_images = getColumnIndexOrThrow(stmt, "curator_images")

                // The first pass only collects ids, each mapped to an empty list. `containsKey`
                // keeps one list per id, so a repeated id does not replace a list that is already
                // there.
                val _map_3 = LongSparseArray<MutableList<TagEntity>>()
                while (stmt.step()) {
                    val _tmpKey_4 = stmt.getLong(idx_id)
                    if (!_map_3.containsKey(_tmpKey_4)) {
                        _map_3.put(_tmpKey_4, ArrayList())
                    }
                }
                // Rewinds the statement so the rows can be stepped again after the tag query. The
                // bound id stays in place, so the second pass sees the same rows.
                stmt.reset()

                // Fills each list in the map in place with the tags joined through
                // `playlist_tag_cross_ref`. It runs one `IN` query, split into chunks above 999
                // ids. With no row read the map is empty and `loadTags` returns at once.
                dao.loadTags(conn, _map_3)

                // No row means no playlist, and the null becomes an empty list through
                // `listOfNotNull` in `getPlaylist`.
                if (stmt.step()) {
                    val _tmpId: Long = stmt.getLong(idx_id)
                    val _tmpName: String? = if (stmt.isNull(idx_name)) null else stmt.getText(idx_name)
                    val _tmpSlug: String
                    _tmpSlug = stmt.getText(idx_slug)
                    val _tmpDescription: String? =
                        if (stmt.isNull(idx_description)) null else stmt.getText(idx_description)
                    val _tmpHumanReadableDuration: String? =
                        if (stmt.isNull(idx_humanReadableDuration)) null else stmt.getText(
                            idx_humanReadableDuration
                        )
                    val _tmpFollowCount: Long? =
                        if (stmt.isNull(idx_followCount)) null else stmt.getLong(idx_followCount)
                    val _tmpTrackCount: Int? = if (stmt.isNull(idx_trackCount)) null else {
                        stmt.getLong(
                            idx_trackCount
                        ).toInt()
                    }
                    val _tmpDurationSeconds: Int? =
                        if (stmt.isNull(idx_durationSeconds)) null else stmt.getLong(
                            idx_durationSeconds
                        ).toInt()
                    val _tmpPlayCount: Long? =
                        if (stmt.isNull(idx_playCount)) null else stmt.getLong(idx_playCount)
                    // Popularity is read as a double and narrowed to `Float`, so precision beyond
                    // float range is lost.
                    val _tmpPopularity: Float? =
                        if (stmt.isNull(idx_popularity)) null else stmt.getDouble(idx_popularity)
                            .toFloat()
                    val _tmp_30: String? =
                        if (stmt.isNull(idx_channelFilterIds)) null else stmt.getText(idx_channelFilterIds)
                    // The id list is stored as text and parsed by `IdListConverter`. A NULL column
                    // stays null rather than becoming an empty list.
                    val _tmpChannelFilterIds: List<Long>? = if (_tmp_30 == null) null else
                        IdListConverter.toList(
                            _tmp_30
                        )

                    val _tmp_32: String? =
                        if (stmt.isNull(idx_images)) null else stmt.getText(idx_images)
                    // The image map is stored as text and parsed by `MapConverter`, and a NULL
                    // column again gives null.
                    val _tmpImages: Map<String, String?>? =
                        if (_tmp_32 == null) null else MapConverter.toMap(_tmp_32)

                    val _tmpPage: Int = stmt.getLong(idx_page).toInt()
                    val _tmpOrdinal: Int = stmt.getLong(idx_ordinal).toInt()
                    // The curator is null only when all eight curator columns are NULL. If any
                    // single one is set, for example only `curator_name`, the whole
                    // `CuratorEntity` is built from the row.
                    val _tmpCurator: CuratorEntity? =
                        if (stmt.isNull(idx_curator_id) && stmt.isNull(idx_curator_slug) && stmt.isNull(
                                idx_curator_name
                            ) && stmt.isNull(idx_curator_bio) && stmt.isNull(idx_curator_official) && stmt.isNull(
                                idx_curator_playCount
                            ) && stmt.isNull(
                                idx_curator_playlistsCount
                            ) && stmt.isNull(idx_curator_images)
                        ) null else {
                            val _tmpId_1: Long = stmt.getLong(idx_curator_id)
                            val _tmpSlug_1: String
                            _tmpSlug_1 = stmt.getText(idx_curator_slug)
                            val _tmpName_1: String? =
                                if (stmt.isNull(idx_curator_name)) null else stmt.getText(idx_curator_name)
                            val _tmpBio_1: String? =
                                if (stmt.isNull(idx_curator_bio)) null else stmt.getText(idx_curator_bio)
                            val _tmp_39: Int? =
                                if (stmt.isNull(idx_curator_official)) null else stmt.getLong(
                                    idx_curator_official
                                ).toInt()
                            // The flag is stored as an integer: 0 becomes false, any other value
                            // becomes true (1 → true, 2 → true), and NULL stays null.
                            val _tmpOfficial: Boolean? = _tmp_39?.let { it != 0 }

                            val _tmpPlayCount_1: Long? =
                                if (stmt.isNull(idx_curator_playCount)) null else stmt.getLong(
                                    idx_curator_playCount
                                )
                            val _tmpPlaylistsCount: Long? =
                                if (stmt.isNull(idx_curator_playlistsCount)) null else stmt.getLong(
                                    idx_curator_playlistsCount
                                )

                            val _tmp_44: String? =
                                if (stmt.isNull(idx_curator_images)) null else stmt.getText(
                                    idx_curator_images
                                )
                            val _tmpImages_1: Map<String, String?>? =
                                if (_tmp_44 == null) null else MapConverter.toMap(_tmp_44)

                            CuratorEntity(
                                _tmpId_1, _tmpSlug_1, _tmpName_1, _tmpBio_1, _tmpOfficial,
                                _tmpPlayCount_1, _tmpPlaylistsCount, _tmpImages_1
                            )
                        }

                    val _result = PlaylistEntity(
                        _tmpId, _tmpName, _tmpSlug, _tmpCurator, _tmpDescription,
                        _tmpHumanReadableDuration, _tmpFollowCount, _tmpTrackCount, _tmpDurationSeconds,
                        _tmpPlayCount, _tmpPopularity, _tmpChannelFilterIds, _tmpImages, _tmpPage, _tmpOrdinal
                    )
                    // The first pass put a list in the map for every id it read, and this row is
                    // one of them. So the lookup finds the list `loadTags` filled, which is empty
                    // when the playlist has no tags.
                    val _tmpTagsCollection = _map_3.get(stmt.getLong(idx_id)) ?: error("Required value was null.")
                    return PlaylistWithTags(
                        _result,
                        _tmpTagsCollection
                    )

                } else {
                    return null
                }
            } finally {
                // Runs on every exit, including the early returns above and any exception from a
                // read or from `loadTags`.
                stmt.close()
            }
        } else {
            // Selects `playlists.*` so the same column names resolve as in the single lookup. Rows
            // are ordered by the follow's ordinal in `followed_playlists`, not by the playlist's
            // own `ordinal` column.
            val stmt = conn.prepare(
                "\n            SELECT\n                playlists.*\n            FROM\n                playlists\n                INNER JOIN followed_playlists\n                    ON followed_playlists.playlistId = playlists.id\n            WHERE followed_playlists.memberId = ?\n            ORDER BY\n                followed_playlists.ordinal\n            "
            )
            try {
                // The member id filters `followed_playlists.memberId`, so only that member's
                // follows join in.
                stmt.bindLong(1, key)

                val idx_id = getColumnIndexOrThrow(stmt, "id")
                val idx_name = getColumnIndexOrThrow(stmt, "name")
                val idx_slug = getColumnIndexOrThrow(stmt, "slug")
                val idx_description = getColumnIndexOrThrow(stmt, "description")
                val idx_humanReadableDuration =
                    getColumnIndexOrThrow(stmt, "humanReadableDuration")
                val idx_followCount = getColumnIndexOrThrow(stmt, "followCount")
                val idx_trackCount = getColumnIndexOrThrow(stmt, "trackCount")
                val idx_durationSeconds =
                    getColumnIndexOrThrow(stmt, "durationSeconds")
                val idx_playCount = getColumnIndexOrThrow(stmt, "playCount")
                val idx_popularity = getColumnIndexOrThrow(stmt, "popularity")
                val idx_channelFilterIds =
                    getColumnIndexOrThrow(stmt, "channelFilterIds")
                val idx_images = getColumnIndexOrThrow(stmt, "images")
                val idx_page = getColumnIndexOrThrow(stmt, "page")
                val idx_ordinal = getColumnIndexOrThrow(stmt, "ordinal")
                val idx_curator_id = getColumnIndexOrThrow(stmt, "curator_id")
                val idx_curator_slug = getColumnIndexOrThrow(stmt, "curator_slug")
                val idx_curator_name = getColumnIndexOrThrow(stmt, "curator_name")
                val idx_curator_bio = getColumnIndexOrThrow(stmt, "curator_bio")
                val idx_curator_official =
                    getColumnIndexOrThrow(stmt, "curator_official")
                val idx_curator_playCount =
                    getColumnIndexOrThrow(stmt, "curator_playCount")
                val idx_curator_playlistsCount =
                    getColumnIndexOrThrow(stmt, "curator_playlistsCount")
                val idx_curator_images = getColumnIndexOrThrow(stmt, "curator_images")
                // One entity per joined row, and no tags are loaded on this path. A member with no
                // follows gets an empty list.
                val _result: MutableList<PlaylistEntity> = mutableListOf()
                while (stmt.step()) {
                    val _item: PlaylistEntity
                    val _tmpId: Long = stmt.getLong(idx_id)
                    val _tmpName: String? = if (stmt.isNull(idx_name)) null else stmt.getText(idx_name)
                    val _tmpSlug: String
                    _tmpSlug = stmt.getText(idx_slug)
                    val _tmpDescription: String? =
                        if (stmt.isNull(idx_description)) null else stmt.getText(idx_description)
                    val _tmpHumanReadableDuration: String? =
                        if (stmt.isNull(idx_humanReadableDuration)) null else stmt.getText(
                            idx_humanReadableDuration
                        )
                    val _tmpFollowCount: Long? =
                        if (stmt.isNull(idx_followCount)) null else stmt.getLong(idx_followCount)
                    val _tmpTrackCount: Int? = if (stmt.isNull(idx_trackCount)) null else {
                        stmt.getLong(
                            idx_trackCount
                        ).toInt()
                    }
                    val _tmpDurationSeconds: Int? =
                        if (stmt.isNull(idx_durationSeconds)) null else stmt.getLong(
                            idx_durationSeconds
                        ).toInt()
                    val _tmpPlayCount: Long? =
                        if (stmt.isNull(idx_playCount)) null else stmt.getLong(idx_playCount)
                    val _tmpPopularity: Float? =
                        if (stmt.isNull(idx_popularity)) null else stmt.getDouble(idx_popularity)
                            .toFloat()
                    val _tmp_5: String? =
                        if (stmt.isNull(idx_channelFilterIds)) null else stmt.getText(idx_channelFilterIds)
                    val _tmpChannelFilterIds: List<Long>? = if (_tmp_5 == null) null else {
                        dao.tagConverter
                        // Parses the id list with the same converter as the single lookup, so both
                        // paths give equal entities for equal rows.
                        IdListConverter.toList(_tmp_5)
                    }

                    val _tmp_7: String? =
                        if (stmt.isNull(idx_images)) null else stmt.getText(idx_images)
                    val _tmpImages: Map<String, String?>? =
                        if (_tmp_7 == null) null else {
                            dao.mapConverter
                            MapConverter.toMap(_tmp_7)
                        }

                    // `page` and `ordinal` come from the playlist row itself and are read without
                    // a NULL check. The follow ordinal only decides the row order.
                    val _tmpPage: Int = stmt.getLong(idx_page).toInt()
                    val _tmpOrdinal: Int = stmt.getLong(idx_ordinal).toInt()
                    // Same rule as the single lookup: a curator is built as soon as any one of its
                    // eight columns is non-null.
                    val _tmpCurator: CuratorEntity? =
                        if (stmt.isNull(idx_curator_id) && stmt.isNull(idx_curator_slug) && stmt.isNull(
                                idx_curator_name
                            ) && stmt.isNull(idx_curator_bio) && stmt.isNull(idx_curator_official) && stmt.isNull(
                                idx_curator_playCount
                            ) && stmt.isNull(
                                idx_curator_playlistsCount
                            ) && stmt.isNull(idx_curator_images)
                        ) null else {
                            val _tmpId_1: Long = stmt.getLong(idx_curator_id)
                            val _tmpSlug_1: String
                            _tmpSlug_1 = stmt.getText(idx_curator_slug)
                            val _tmpName_1: String? =
                                if (stmt.isNull(idx_curator_name)) null else stmt.getText(idx_curator_name)
                            val _tmpBio: String? =
                                if (stmt.isNull(idx_curator_bio)) null else stmt.getText(idx_curator_bio)
                            val _tmp_14: Int? =
                                if (stmt.isNull(idx_curator_official)) null else stmt.getLong(
                                    idx_curator_official
                                ).toInt()
                            // As above, 0 maps to false, any nonzero value to true, and NULL to
                            // null.
                            val _tmpOfficial: Boolean? = _tmp_14?.let { it != 0 }

                            val _tmpPlayCount_1: Long? =
                                if (stmt.isNull(idx_curator_playCount)) null else stmt.getLong(
                                    idx_curator_playCount
                                )
                            val _tmpPlaylistsCount: Long? =
                                if (stmt.isNull(idx_curator_playlistsCount)) null else stmt.getLong(
                                    idx_curator_playlistsCount
                                )

                            val _tmp_19: String? =
                                if (stmt.isNull(idx_curator_images)) null else stmt.getText(
                                    idx_curator_images
                                )
                            val _tmpImages_1: Map<String, String?>? =
                                if (_tmp_19 == null) null else {
                                    dao.mapConverter
                                    MapConverter.toMap(_tmp_19)
                                }

                            CuratorEntity(
                                _tmpId_1, _tmpSlug_1, _tmpName_1, _tmpBio, _tmpOfficial, _tmpPlayCount_1,
                                _tmpPlaylistsCount, _tmpImages_1
                            )
                        }
                    _item = PlaylistEntity(
                        _tmpId, _tmpName, _tmpSlug, _tmpCurator, _tmpDescription,
                        _tmpHumanReadableDuration, _tmpFollowCount, _tmpTrackCount, _tmpDurationSeconds,
                        _tmpPlayCount, _tmpPopularity, _tmpChannelFilterIds, _tmpImages, _tmpPage, _tmpOrdinal
                    )
                    _result.add(_item)
                }
                // The list keeps the order of the query, so index 0 is the playlist with the
                // lowest follow ordinal.
                return _result
            } finally {
                // Closes the statement whether the loop finishes or a column read throws.
                stmt.close()
            }
        }
    }

}
