package app.db

import com.bumptech.glide.c_2
import converters.IdListConverter
import app.model3.CuratorEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistWithTags
import entities.TagEntity
import fa.a_2
import json.ImageJsonConverter
import u.p_2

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
     * The argument must be the connection; any other type fails with ClassCastException at the
     * cast inside each loader.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> loadPlaylistsByTag(p)
        1 -> loadPlaylistsByTag(p)
        else -> loadPlaylistBySlug(p)
    }

    /**
     * Returns every playlist carrying the tag named by tagName, each with its full tag list; an
     * unknown tag gives an empty list.
     */
    private fun loadPlaylistsByTag(p: Any?): List<PlaylistWithTags> {
        val connection = p as a_2
        // Rows come back ordered by page and then ordinal, and the result list keeps that order.
        // Because of IN, each playlists row appears at most once even if several tag rows match
        // the name.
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
        val statement = connection.Y(sql)
        try {
            statement.s(1, tagName)
            val idIndex = c_2.r(statement, "id")
            val nameIndex = c_2.r(statement, "name")
            val slugIndex = c_2.r(statement, "slug")
            val descriptionIndex = c_2.r(statement, "description")
            val humanReadableDurationIndex = c_2.r(statement, "humanReadableDuration")
            val followCountIndex = c_2.r(statement, "followCount")
            val trackCountIndex = c_2.r(statement, "trackCount")
            val durationSecondsIndex = c_2.r(statement, "durationSeconds")
            val playCountIndex = c_2.r(statement, "playCount")
            val popularityIndex = c_2.r(statement, "popularity")
            val channelFilterIdsIndex = c_2.r(statement, "channelFilterIds")
            val imagesIndex = c_2.r(statement, "images")
            val pageIndex = c_2.r(statement, "page")
            val ordinalIndex = c_2.r(statement, "ordinal")
            val curatorIdIndex = c_2.r(statement, "curator_id")
            val curatorSlugIndex = c_2.r(statement, "curator_slug")
            val curatorNameIndex = c_2.r(statement, "curator_name")
            val curatorBioIndex = c_2.r(statement, "curator_bio")
            val curatorOfficialIndex = c_2.r(statement, "curator_official")
            val curatorPlayCountIndex = c_2.r(statement, "curator_playCount")
            val curatorPlaylistsCountIndex = c_2.r(statement, "curator_playlistsCount")
            val curatorImagesIndex = c_2.r(statement, "curator_images")

            // First pass: every playlist id in the result gets an empty tag list keyed by id; a
            // repeated id keeps its first list.
            val backingMap = p_2<ArrayList<TagEntity>>(null)
            while (statement.S()) {
                val key = statement.getLong(idIndex)
                if (!backingMap.b(key)) {
                    backingMap.i(ArrayList(), key)
                }
            }
            // Reset before reading the rows again, because the first pass has already gone through
            // them.
            statement.reset()
            // Tags are filled into the per-id lists before any playlist is built, so each
            // PlaylistWithTags can take its list directly.
            dao.loadTags(connection, backingMap)

            val list = ArrayList<PlaylistWithTags>()
            while (statement.S()) {
                val tmpId = statement.getLong(idIndex)
                // Nullable columns are checked first and mapped to null; slug, page and ordinal
                // are read without a check.
                val tmpName = if (statement.isNull(nameIndex)) null else statement.G(nameIndex)
                val tmpSlug = statement.G(slugIndex)
                val tmpDescription = if (statement.isNull(descriptionIndex)) null else statement.G(descriptionIndex)
                val tmpHumanReadableDuration = if (statement.isNull(humanReadableDurationIndex)) null else statement.G(humanReadableDurationIndex)
                val tmpFollowCount: Long? = if (statement.isNull(followCountIndex)) null else statement.getLong(followCountIndex)
                // The stored 64-bit value is narrowed with toInt, which keeps only the low 32
                // bits: 4294967297 becomes 1. Duration, page and ordinal are narrowed the same
                // way.
                val tmpTrackCount: Int? = if (statement.isNull(trackCountIndex)) null else statement.getLong(trackCountIndex).toInt()
                val tmpDurationSeconds: Int? = if (statement.isNull(durationSecondsIndex)) null else statement.getLong(durationSecondsIndex).toInt()
                val tmpPlayCount: Long? = if (statement.isNull(playCountIndex)) null else statement.getLong(playCountIndex)
                // The stored double is narrowed to Float, so digits beyond about seven significant
                // ones are lost.
                val tmpPopularity: Float? = if (statement.isNull(popularityIndex)) null else statement.getDouble(popularityIndex).toFloat()
                val tmp_channelFilterIds: String? = if (statement.isNull(channelFilterIdsIndex)) null else statement.G(channelFilterIdsIndex)
                // The id list and images are stored as text and parsed only when present; a NULL
                // column stays null and never reaches the converter.
                val _tmpChannelFilterIds = if (tmp_channelFilterIds == null) null else IdListConverter.parse(tmp_channelFilterIds)
                val tmp_images: String? = if (statement.isNull(imagesIndex)) null else statement.G(imagesIndex)
                val _tmpImages = if (tmp_images == null) null else ImageJsonConverter.parse(tmp_images)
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
                    // Once any curator column is non-null, id and slug are read without a null
                    // check.
                    val tmpCuratorId = statement.getLong(curatorIdIndex)
                    val tmpCuratorSlug = statement.G(curatorSlugIndex)
                    val tmpCuratorName = if (statement.isNull(curatorNameIndex)) null else statement.G(curatorNameIndex)
                    val tmpCuratorBio = if (statement.isNull(curatorBioIndex)) null else statement.G(curatorBioIndex)
                    // Any nonzero value means true: 0 is false, while 1 and 2 are both true.
                    val tmpCuratorOfficial: Boolean? = if (statement.isNull(curatorOfficialIndex)) null else statement.getLong(curatorOfficialIndex).toInt() != 0
                    val tmpCuratorPlayCount: Long? = if (statement.isNull(curatorPlayCountIndex)) null else statement.getLong(curatorPlayCountIndex)
                    val tmpCuratorPlaylistsCount: Long? = if (statement.isNull(curatorPlaylistsCountIndex)) null else statement.getLong(curatorPlaylistsCountIndex)
                    val tmp_curatorImages: String? = if (statement.isNull(curatorImagesIndex)) null else statement.G(curatorImagesIndex)
                    val _tmpCuratorImages = if (tmp_curatorImages == null) null else ImageJsonConverter.parse(tmp_curatorImages)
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
                // The first pass gave every id its own entry, so this throws only if that entry is
                // gone when the row is built. Rows with the same id share one list object.
                val _tmpTagsCollection = backingMap.c(statement.getLong(idIndex)) ?: throw IllegalStateException("Required value was null.")
                val tags: List<TagEntity> = _tmpTagsCollection
                val item = PlaylistWithTags(playlist = playlist, tags = tags)
                list.add(item)
            }
            return list
        } finally {
            // Closed in finally, so the statement is released even if parsing or the tag load
            // throws.
            statement.close()
        }
    }

    /**
     * Matches on slug, using tagName as the value; returns null when no row matches and builds
     * only the first row otherwise.
     */
    private fun loadPlaylistBySlug(p: Any?): PlaylistWithTags? {
        val connection = p as a_2
        // With no ORDER BY, if several rows share a slug the result is whichever of them comes
        // first.
        val sql = "SELECT * FROM playlists WHERE slug == ?"
        val statement = connection.Y(sql)
        try {
            statement.s(1, tagName)
            val idIndex = c_2.r(statement, "id")
            val nameIndex = c_2.r(statement, "name")
            val slugIndex = c_2.r(statement, "slug")
            val descriptionIndex = c_2.r(statement, "description")
            val humanReadableDurationIndex = c_2.r(statement, "humanReadableDuration")
            val followCountIndex = c_2.r(statement, "followCount")
            val trackCountIndex = c_2.r(statement, "trackCount")
            val durationSecondsIndex = c_2.r(statement, "durationSeconds")
            val playCountIndex = c_2.r(statement, "playCount")
            val popularityIndex = c_2.r(statement, "popularity")
            val channelFilterIdsIndex = c_2.r(statement, "channelFilterIds")
            val imagesIndex = c_2.r(statement, "images")
            val pageIndex = c_2.r(statement, "page")
            val ordinalIndex = c_2.r(statement, "ordinal")
            val curatorIdIndex = c_2.r(statement, "curator_id")
            val curatorSlugIndex = c_2.r(statement, "curator_slug")
            val curatorNameIndex = c_2.r(statement, "curator_name")
            val curatorBioIndex = c_2.r(statement, "curator_bio")
            val curatorOfficialIndex = c_2.r(statement, "curator_official")
            val curatorPlayCountIndex = c_2.r(statement, "curator_playCount")
            val curatorPlaylistsCountIndex = c_2.r(statement, "curator_playlistsCount")
            val curatorImagesIndex = c_2.r(statement, "curator_images")

            // Tags are loaded for every matching id, even though only the first row becomes the
            // result.
            val backingMap = p_2<ArrayList<TagEntity>>(null)
            while (statement.S()) {
                val key = statement.getLong(idIndex)
                if (!backingMap.b(key)) {
                    backingMap.i(ArrayList(), key)
                }
            }
            statement.reset()
            dao.loadTags(connection, backingMap)

            // A single check rather than a loop, so at most one row becomes the result.
            val _result: PlaylistWithTags? = if (statement.S()) {
                val tmpId = statement.getLong(idIndex)
                val tmpName = if (statement.isNull(nameIndex)) null else statement.G(nameIndex)
                val tmpSlug = statement.G(slugIndex)
                val tmpDescription = if (statement.isNull(descriptionIndex)) null else statement.G(descriptionIndex)
                val tmpHumanReadableDuration = if (statement.isNull(humanReadableDurationIndex)) null else statement.G(humanReadableDurationIndex)
                val tmpFollowCount: Long? = if (statement.isNull(followCountIndex)) null else statement.getLong(followCountIndex)
                val tmpTrackCount: Int? = if (statement.isNull(trackCountIndex)) null else statement.getLong(trackCountIndex).toInt()
                val tmpDurationSeconds: Int? = if (statement.isNull(durationSecondsIndex)) null else statement.getLong(durationSecondsIndex).toInt()
                val tmpPlayCount: Long? = if (statement.isNull(playCountIndex)) null else statement.getLong(playCountIndex)
                val tmpPopularity: Float? = if (statement.isNull(popularityIndex)) null else statement.getDouble(popularityIndex).toFloat()
                val tmp_channelFilterIds: String? = if (statement.isNull(channelFilterIdsIndex)) null else statement.G(channelFilterIdsIndex)
                val _tmpChannelFilterIds = if (tmp_channelFilterIds == null) null else IdListConverter.parse(tmp_channelFilterIds)
                val tmp_images: String? = if (statement.isNull(imagesIndex)) null else statement.G(imagesIndex)
                val _tmpImages = if (tmp_images == null) null else ImageJsonConverter.parse(tmp_images)
                val tmpPage = statement.getLong(pageIndex).toInt()
                val tmpOrdinal = statement.getLong(ordinalIndex).toInt()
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
                    val tmpCuratorSlug = statement.G(curatorSlugIndex)
                    val tmpCuratorName = if (statement.isNull(curatorNameIndex)) null else statement.G(curatorNameIndex)
                    val tmpCuratorBio = if (statement.isNull(curatorBioIndex)) null else statement.G(curatorBioIndex)
                    val tmpCuratorOfficial: Boolean? = if (statement.isNull(curatorOfficialIndex)) null else statement.getLong(curatorOfficialIndex).toInt() != 0
                    val tmpCuratorPlayCount: Long? = if (statement.isNull(curatorPlayCountIndex)) null else statement.getLong(curatorPlayCountIndex)
                    val tmpCuratorPlaylistsCount: Long? = if (statement.isNull(curatorPlaylistsCountIndex)) null else statement.getLong(curatorPlaylistsCountIndex)
                    val tmp_curatorImages: String? = if (statement.isNull(curatorImagesIndex)) null else statement.G(curatorImagesIndex)
                    val _tmpCuratorImages = if (tmp_curatorImages == null) null else ImageJsonConverter.parse(tmp_curatorImages)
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
                // Same lookup as in the list query; a missing entry throws instead of giving a
                // playlist without tags.
                val _tmpTagsCollection = backingMap.c(statement.getLong(idIndex)) ?: throw IllegalStateException("Required value was null.")
                val tags: List<TagEntity> = _tmpTagsCollection
                PlaylistWithTags(playlist = playlist, tags = tags)
            } else null
            return _result
        } finally {
            // Released in finally on every path, including the null result and any exception.
            statement.close()
        }
    }
}
