/*
 * Reads playlists with their tags and embedded curator from a SQLite connection, choosing by kind
 * between a tag-name search and a slug lookup. Both paths prepare one statement, step through it
 * once to gather playlist ids into a map, reset it, pass the map and the connection to
 * dao.loadTags, then step again to build a PlaylistWithTags per row using the tag list taken from
 * that map. The statement is closed in a finally block on every path, and invoke returns the
 * result as Any?.
 */
package app.db

import androidx.room.util.getColumnIndexOrThrow
import parsing.IdListConverter
import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistWithTags
import app.model3.TagEntity
import androidx.sqlite.SQLiteConnection
import app.common2.MapConverter
import androidx.collection.LongSparseArray

/**
 * Query lambdas run on a connection by PlaylistDao.
 *
 *   kind 0 — loadPlaylistsByTag(tagName)   (playlists with a given tag)
 *   kind 1 — loadPlaylistsByTag(tagName)   (same query)
 *   other  — loadPlaylistBySlug(tagName)   (single row, matched by slug)
 */
class PlaylistQueryAction(
    val tagName: String,
    val dao: PlaylistDao,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Dispatches on kind: 0 and 1 both run the tag query and return a List<PlaylistWithTags>, any
     * other value runs the slug query and returns one PlaylistWithTags or null, so callers must
     * cast the Any? result to match the kind they built.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> loadPlaylistsByTag(p)
        1 -> loadPlaylistsByTag(p)
        else -> loadPlaylistBySlug(p)
    }

    /**
     * Returns every playlist linked through playlist_tag_cross_ref to a tag whose name equals
     * tagName, ordered by page and then ordinal; no match gives an empty list.
     */
    private fun loadPlaylistsByTag(p: Any?): List<PlaylistWithTags> {
        // p must be a SQLiteConnection; any other value, including null, makes this cast throw
        // before a statement is prepared.
        val connection = p as SQLiteConnection
        // The IN subquery makes a playlist appear once even when several joined tag rows match,
        // for example two tags sharing the same name; SELECT * supplies the columns looked up by
        // name below.
        val sql = """
            SELECT * FROM playlists
            WHERE id IN (
                SELECT playlist_tag_cross_ref.playlistId
                FROM playlist_tag_cross_ref INNER JOIN tags
                    ON playlist_tag_cross_ref.tagId = tags.id
                WHERE tags.name = ?
            )
            ORDER BY page, ordinal
            """
        val statement = connection.prepare(sql)
        try {
            // Parameter indexes start at 1; the binding stays on the statement through reset, so
            // the second pass below runs with the same filter.
            statement.bindText(1, tagName)
            // Each column position is resolved by name once, before any stepping, so a missing
            // column throws here rather than mid-row, and the same positions serve both passes.
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val nameIndex = getColumnIndexOrThrow(statement, "name")
            val slugIndex = getColumnIndexOrThrow(statement, "slug")
            val descriptionIndex = getColumnIndexOrThrow(statement, "description")
            val humanReadableDurationIndex = getColumnIndexOrThrow(statement, "humanReadableDuration")
            val followCountIndex = getColumnIndexOrThrow(statement, "followCount")
            val trackCountIndex = getColumnIndexOrThrow(statement, "trackCount")
            val durationSecondsIndex = getColumnIndexOrThrow(statement, "durationSeconds")
            val playCountIndex = getColumnIndexOrThrow(statement, "playCount")
            val popularityIndex = getColumnIndexOrThrow(statement, "popularity")
            val channelFilterIdsIndex = getColumnIndexOrThrow(statement, "channelFilterIds")
            val imagesIndex = getColumnIndexOrThrow(statement, "images")
            val pageIndex = getColumnIndexOrThrow(statement, "page")
            val ordinalIndex = getColumnIndexOrThrow(statement, "ordinal")
            val curatorIdIndex = getColumnIndexOrThrow(statement, "curator_id")
            val curatorSlugIndex = getColumnIndexOrThrow(statement, "curator_slug")
            val curatorNameIndex = getColumnIndexOrThrow(statement, "curator_name")
            val curatorBioIndex = getColumnIndexOrThrow(statement, "curator_bio")
            val curatorOfficialIndex = getColumnIndexOrThrow(statement, "curator_official")
            val curatorPlayCountIndex = getColumnIndexOrThrow(statement, "curator_playCount")
            val curatorPlaylistsCountIndex = getColumnIndexOrThrow(statement, "curator_playlistsCount")
            val curatorImagesIndex = getColumnIndexOrThrow(statement, "curator_images")

            // Maps playlist id to a tag list; the first pass only creates empty lists, and the
            // second pass reads each row's tags back from this map after dao.loadTags has been
            // given it.
            val backingMap = LongSparseArray<MutableList<TagEntity>>()
            while (statement.step()) {
                val key = statement.getLong(idIndex)
                // containsKey keeps one list per id, so a repeated id does not replace a list
                // already created.
                if (!backingMap.containsKey(key)) {
                    backingMap.put(key, ArrayList())
                }
            }
            // Rewinds the statement so the next loop starts again at the first row; without it the
            // second step loop would return false at once and the result would be empty.
            statement.reset()
            // Receives the connection and the complete id map, once, after the first pass and
            // before any row is built.
            dao.loadTags(connection, backingMap)

            val list = ArrayList<PlaylistWithTags>()
            while (statement.step()) {
                val tmpId = statement.getLong(idIndex)
                // Nullable columns are tested with isNull first so a SQL NULL becomes a Kotlin
                // null; slug, page and ordinal are read without that check.
                val tmpName = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                val tmpSlug = statement.getText(slugIndex)
                val tmpDescription = if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex)
                val tmpHumanReadableDuration = if (statement.isNull(humanReadableDurationIndex)) null else statement.getText(humanReadableDurationIndex)
                val tmpFollowCount: Long? = if (statement.isNull(followCountIndex)) null else statement.getLong(followCountIndex)
                // Integer columns come back as Long and are narrowed with toInt, which keeps only
                // the low 32 bits: a stored 4294967297 becomes 1.
                val tmpTrackCount: Int? = if (statement.isNull(trackCountIndex)) null else statement.getLong(trackCountIndex).toInt()
                val tmpDurationSeconds: Int? = if (statement.isNull(durationSecondsIndex)) null else statement.getLong(durationSecondsIndex).toInt()
                val tmpPlayCount: Long? = if (statement.isNull(playCountIndex)) null else statement.getLong(playCountIndex)
                // Popularity is read as a double and narrowed to Float, so precision beyond Float
                // is dropped.
                val tmpPopularity: Float? = if (statement.isNull(popularityIndex)) null else statement.getDouble(popularityIndex).toFloat()
                val tmp_channelFilterIds: String? = if (statement.isNull(channelFilterIdsIndex)) null else statement.getText(channelFilterIdsIndex)
                // channelFilterIds is stored as text and converted by IdListConverter only when
                // present; a NULL column stays null and never reaches the converter.
                val _tmpChannelFilterIds = if (tmp_channelFilterIds == null) null else IdListConverter.toList(tmp_channelFilterIds)
                val tmp_images: String? = if (statement.isNull(imagesIndex)) null else statement.getText(imagesIndex)
                // images is text turned into a map by MapConverter, again only when the column is
                // non-null.
                val _tmpImages = if (tmp_images == null) null else MapConverter.toMap(tmp_images)
                val tmpPage = statement.getLong(pageIndex).toInt()
                val tmpOrdinal = statement.getLong(ordinalIndex).toInt()
                // The curator is embedded in the playlist row; all curator columns null means no curator.
                val tmpCurator: CuratorEntity? = if (
                    statement.isNull(curatorIdIndex) &&
                    statement.isNull(curatorSlugIndex) &&
                    statement.isNull(curatorNameIndex) &&
                    statement.isNull(curatorBioIndex) &&
                    statement.isNull(curatorOfficialIndex) &&
                    statement.isNull(curatorPlayCountIndex) &&
                    statement.isNull(curatorPlaylistsCountIndex) &&
                    statement.isNull(curatorImagesIndex)
                ) {
                    null
                } else {
                    // Reached when any one curator column is non-null, for example only
                    // curator_name set; curator_id and curator_slug are then read without an
                    // isNull check, unlike the other curator fields.
                    val tmpCuratorId = statement.getLong(curatorIdIndex)
                    val tmpCuratorSlug = statement.getText(curatorSlugIndex)
                    val tmpCuratorName = if (statement.isNull(curatorNameIndex)) null else statement.getText(curatorNameIndex)
                    val tmpCuratorBio = if (statement.isNull(curatorBioIndex)) null else statement.getText(curatorBioIndex)
                    // curator_official is stored as an integer: 0 gives false and any other value
                    // gives true, so 1 and 2 both map to true, while NULL stays null.
                    val tmpCuratorOfficial: Boolean? = if (statement.isNull(curatorOfficialIndex)) null else statement.getLong(curatorOfficialIndex).toInt() != 0
                    val tmpCuratorPlayCount: Long? = if (statement.isNull(curatorPlayCountIndex)) null else statement.getLong(curatorPlayCountIndex)
                    val tmpCuratorPlaylistsCount: Long? = if (statement.isNull(curatorPlaylistsCountIndex)) null else statement.getLong(curatorPlaylistsCountIndex)
                    val tmp_curatorImages: String? = if (statement.isNull(curatorImagesIndex)) null else statement.getText(curatorImagesIndex)
                    // curator_images goes through the same text-to-map conversion as the playlist
                    // images.
                    val _tmpCuratorImages = if (tmp_curatorImages == null) null else MapConverter.toMap(tmp_curatorImages)
                    CuratorEntity(
                        id = tmpCuratorId,
                        slug = tmpCuratorSlug,
                        name = tmpCuratorName,
                        bio = tmpCuratorBio,
                        official = tmpCuratorOfficial,
                        playCount = tmpCuratorPlayCount,
                        playlistsCount = tmpCuratorPlaylistsCount,
                        images = _tmpCuratorImages,
                    )
                }
                val playlist = PlaylistEntity(
                    id = tmpId,
                    name = tmpName,
                    slug = tmpSlug,
                    curator = tmpCurator,
                    description = tmpDescription,
                    humanReadableDuration = tmpHumanReadableDuration,
                    followCount = tmpFollowCount,
                    trackCount = tmpTrackCount,
                    durationSeconds = tmpDurationSeconds,
                    playCount = tmpPlayCount,
                    popularity = tmpPopularity,
                    channelFilterIds = _tmpChannelFilterIds,
                    images = _tmpImages,
                    page = tmpPage,
                    ordinal = tmpOrdinal,
                )
                // The first pass stored a list for each id it stepped over, so this lookup misses
                // only if the rows or the map changed in between, and a miss aborts the whole
                // query with IllegalStateException.
                val _tmpTagsCollection = backingMap.get(statement.getLong(idIndex)) ?: throw IllegalStateException("Required value was null.")
                // The list from the map is used as is, not copied, so it is the same object that
                // was handed to dao.loadTags.
                val tags: List<TagEntity> = _tmpTagsCollection
                val item = PlaylistWithTags(playlist = playlist, tags = tags)
                list.add(item)
            }
            return list
        } finally {
            // Closing in finally releases the statement whether the method returns or a cast, read
            // or converter call throws.
            statement.close()
        }
    }

    /**
     * Looks up the playlist whose slug equals tagName and returns it with its tags and curator, or
     * null when no row matches.
     */
    private fun loadPlaylistBySlug(p: Any?): PlaylistWithTags? {
        val connection = p as SQLiteConnection
        // There is no ORDER BY or LIMIT, so if several rows share the slug the first pass still
        // steps through all of them, but only the first row SQLite returns is built.
        val sql = "SELECT * FROM playlists WHERE slug == ?"
        val statement = connection.prepare(sql)
        try {
            statement.bindText(1, tagName)
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val nameIndex = getColumnIndexOrThrow(statement, "name")
            val slugIndex = getColumnIndexOrThrow(statement, "slug")
            val descriptionIndex = getColumnIndexOrThrow(statement, "description")
            val humanReadableDurationIndex = getColumnIndexOrThrow(statement, "humanReadableDuration")
            val followCountIndex = getColumnIndexOrThrow(statement, "followCount")
            val trackCountIndex = getColumnIndexOrThrow(statement, "trackCount")
            val durationSecondsIndex = getColumnIndexOrThrow(statement, "durationSeconds")
            val playCountIndex = getColumnIndexOrThrow(statement, "playCount")
            val popularityIndex = getColumnIndexOrThrow(statement, "popularity")
            val channelFilterIdsIndex = getColumnIndexOrThrow(statement, "channelFilterIds")
            val imagesIndex = getColumnIndexOrThrow(statement, "images")
            val pageIndex = getColumnIndexOrThrow(statement, "page")
            val ordinalIndex = getColumnIndexOrThrow(statement, "ordinal")
            val curatorIdIndex = getColumnIndexOrThrow(statement, "curator_id")
            val curatorSlugIndex = getColumnIndexOrThrow(statement, "curator_slug")
            val curatorNameIndex = getColumnIndexOrThrow(statement, "curator_name")
            val curatorBioIndex = getColumnIndexOrThrow(statement, "curator_bio")
            val curatorOfficialIndex = getColumnIndexOrThrow(statement, "curator_official")
            val curatorPlayCountIndex = getColumnIndexOrThrow(statement, "curator_playCount")
            val curatorPlaylistsCountIndex = getColumnIndexOrThrow(statement, "curator_playlistsCount")
            val curatorImagesIndex = getColumnIndexOrThrow(statement, "curator_images")

            // Same two-pass setup as the tag query: ids of all matching rows go into the map, then
            // dao.loadTags is called after the reset.
            val backingMap = LongSparseArray<MutableList<TagEntity>>()
            while (statement.step()) {
                val key = statement.getLong(idIndex)
                if (!backingMap.containsKey(key)) {
                    backingMap.put(key, ArrayList())
                }
            }
            statement.reset()
            dao.loadTags(connection, backingMap)

            // A single step reads at most one row; false here means no playlist has this slug and
            // null is returned.
            val _result: PlaylistWithTags? = if (statement.step()) {
                val tmpId = statement.getLong(idIndex)
                val tmpName = if (statement.isNull(nameIndex)) null else statement.getText(nameIndex)
                val tmpSlug = statement.getText(slugIndex)
                val tmpDescription = if (statement.isNull(descriptionIndex)) null else statement.getText(descriptionIndex)
                val tmpHumanReadableDuration = if (statement.isNull(humanReadableDurationIndex)) null else statement.getText(humanReadableDurationIndex)
                val tmpFollowCount: Long? = if (statement.isNull(followCountIndex)) null else statement.getLong(followCountIndex)
                val tmpTrackCount: Int? = if (statement.isNull(trackCountIndex)) null else statement.getLong(trackCountIndex).toInt()
                val tmpDurationSeconds: Int? = if (statement.isNull(durationSecondsIndex)) null else statement.getLong(durationSecondsIndex).toInt()
                val tmpPlayCount: Long? = if (statement.isNull(playCountIndex)) null else statement.getLong(playCountIndex)
                val tmpPopularity: Float? = if (statement.isNull(popularityIndex)) null else statement.getDouble(popularityIndex).toFloat()
                val tmp_channelFilterIds: String? = if (statement.isNull(channelFilterIdsIndex)) null else statement.getText(channelFilterIdsIndex)
                val _tmpChannelFilterIds = if (tmp_channelFilterIds == null) null else IdListConverter.toList(tmp_channelFilterIds)
                val tmp_images: String? = if (statement.isNull(imagesIndex)) null else statement.getText(imagesIndex)
                val _tmpImages = if (tmp_images == null) null else MapConverter.toMap(tmp_images)
                val tmpPage = statement.getLong(pageIndex).toInt()
                val tmpOrdinal = statement.getLong(ordinalIndex).toInt()
                // Row decoding here mirrors loadPlaylistsByTag field for field, so a column added
                // to the entities has to be read in both methods.
                val tmpCurator: CuratorEntity? = if (
                    statement.isNull(curatorIdIndex) &&
                    statement.isNull(curatorSlugIndex) &&
                    statement.isNull(curatorNameIndex) &&
                    statement.isNull(curatorBioIndex) &&
                    statement.isNull(curatorOfficialIndex) &&
                    statement.isNull(curatorPlayCountIndex) &&
                    statement.isNull(curatorPlaylistsCountIndex) &&
                    statement.isNull(curatorImagesIndex)
                ) {
                    null
                } else {
                    val tmpCuratorId = statement.getLong(curatorIdIndex)
                    val tmpCuratorSlug = statement.getText(curatorSlugIndex)
                    val tmpCuratorName = if (statement.isNull(curatorNameIndex)) null else statement.getText(curatorNameIndex)
                    val tmpCuratorBio = if (statement.isNull(curatorBioIndex)) null else statement.getText(curatorBioIndex)
                    val tmpCuratorOfficial: Boolean? = if (statement.isNull(curatorOfficialIndex)) null else statement.getLong(curatorOfficialIndex).toInt() != 0
                    val tmpCuratorPlayCount: Long? = if (statement.isNull(curatorPlayCountIndex)) null else statement.getLong(curatorPlayCountIndex)
                    val tmpCuratorPlaylistsCount: Long? = if (statement.isNull(curatorPlaylistsCountIndex)) null else statement.getLong(curatorPlaylistsCountIndex)
                    val tmp_curatorImages: String? = if (statement.isNull(curatorImagesIndex)) null else statement.getText(curatorImagesIndex)
                    val _tmpCuratorImages = if (tmp_curatorImages == null) null else MapConverter.toMap(tmp_curatorImages)
                    CuratorEntity(
                        id = tmpCuratorId,
                        slug = tmpCuratorSlug,
                        name = tmpCuratorName,
                        bio = tmpCuratorBio,
                        official = tmpCuratorOfficial,
                        playCount = tmpCuratorPlayCount,
                        playlistsCount = tmpCuratorPlaylistsCount,
                        images = _tmpCuratorImages,
                    )
                }
                val playlist = PlaylistEntity(
                    id = tmpId,
                    name = tmpName,
                    slug = tmpSlug,
                    curator = tmpCurator,
                    description = tmpDescription,
                    humanReadableDuration = tmpHumanReadableDuration,
                    followCount = tmpFollowCount,
                    trackCount = tmpTrackCount,
                    durationSeconds = tmpDurationSeconds,
                    playCount = tmpPlayCount,
                    popularity = tmpPopularity,
                    channelFilterIds = _tmpChannelFilterIds,
                    images = _tmpImages,
                    page = tmpPage,
                    ordinal = tmpOrdinal,
                )
                // Finds the list created in the first pass for this row's id; a miss throws
                // IllegalStateException just as in the tag query.
                val _tmpTagsCollection = backingMap.get(statement.getLong(idIndex)) ?: throw IllegalStateException("Required value was null.")
                val tags: List<TagEntity> = _tmpTagsCollection
                PlaylistWithTags(playlist = playlist, tags = tags)
            } else null
            return _result
        } finally {
            // Closing in finally releases the statement on the null, found and throwing paths
            // alike.
            statement.close()
        }
    }
}
