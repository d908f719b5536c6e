/*
 * Supplies Room with the SQL and the parameter binding for one of three single-row statements,
 * chosen by mode at construction. createQuery returns the statement text and bind fills its
 * 1-based placeholders from an entity, so both must agree on placeholder order for the same mode.
 * Nullable properties are bound as SQL NULL, booleans as 1 or 0, and enum, id and map values are
 * turned into text through converters before binding. The entity passed in is cast to the type the
 * mode expects, so handing over a different type fails with a ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.offline2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.common2.MapConverter
import parsing.IdListConverter
import app.performance.PerformanceEventEntity
import app.model3.CuratorEntity
import app.model3.PlaylistEntity

/**
 * Update or delete statement chosen by [mode]: 0 updates an [OfflineTrackEntity],
 * 1 deletes a [PerformanceEventEntity], any other value updates a [PlaylistEntity].
 */
class OfflineEntityWriter private constructor(val mode: Int) : EntityDeleteOrUpdateAdapter<Any>() {

    /**
     * The no-argument form selects mode 1, the PerformanceEventEntity delete.
     */
    constructor() : this(1)

    constructor(database: Any?, mode: Int) : this(mode)

    /**
     * Each update ends with a WHERE placeholder keyed on the row identity, which bind fills last
     * with the same key it wrote into the SET list.
     */
    protected override fun createQuery(): String = when (mode) {
        0 -> "UPDATE `OfflineTrackEntity` SET `autoOrder` = ?,`contentId` = ?,`trackId` = ?,`artist` = ?,`title` = ?,`durationSeconds` = ?,`imageUrl` = ?,`contentUrl` = ?,`contentExpiry` = ?,`downloadState` = ?,`playedAt` = ?,`requiresShuffle` = ? WHERE `autoOrder` = ?"
        1 -> "DELETE FROM `PerformanceEventEntity` WHERE `id` = ?"
        else -> "UPDATE `playlists` SET `id` = ?,`name` = ?,`slug` = ?,`description` = ?,`humanReadableDuration` = ?,`followCount` = ?,`trackCount` = ?,`durationSeconds` = ?,`playCount` = ?,`popularity` = ?,`channelFilterIds` = ?,`images` = ?,`page` = ?,`ordinal` = ?,`curator_id` = ?,`curator_slug` = ?,`curator_name` = ?,`curator_bio` = ?,`curator_official` = ?,`curator_playCount` = ?,`curator_playlistsCount` = ?,`curator_images` = ? WHERE `id` = ?"
    }

    protected override fun bind(statement: SQLiteStatement, entity: Any) {
        when (mode) {
            0 -> {
                // The track is matched on autoOrder, which is bound both as the first SET value
                // and as placeholder 13 in the WHERE clause.
                val track = entity as OfflineTrackEntity
                statement.bindLong(1, track.autoOrder)
                // contentId is written as its text form from MapConverter; OfflineQueryTask reads
                // it back with contentIdFromString.
                statement.bindText(2, MapConverter.contentIdToString(track.contentId))
                statement.bindLong(3, track.trackId)
                // Each nullable text is copied to a local first, so the null check and the bind
                // use the same value.
                val _tmpArtist: String? = track.artist
                if (_tmpArtist == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpArtist)
                }
                val _tmpTitle: String? = track.title
                if (_tmpTitle == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpTitle)
                }
                // durationSeconds is an Int widened to Long for bindLong.
                statement.bindLong(6, track.durationSeconds.toLong())
                val _tmpImageUrl: String? = track.imageUrl
                if (_tmpImageUrl == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpImageUrl)
                }
                // contentUrl is bound directly, unlike the nullable URL above, because it is
                // non-null here.
                statement.bindText(8, track.contentUrl)
                // A missing expiry is written as NULL rather than zero.
                val _tmpContentExpiry: Long? = track.contentExpiry
                if (_tmpContentExpiry == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpContentExpiry)
                }
                // The download state is stored as a name string, which OfflineQueryTask maps back
                // with downloadStateFromName.
                statement.bindText(10, OfflineTrackRepository.downloadStateName(track.downloadState))
                val _tmpPlayedAt: Long? = track.playedAt
                if (_tmpPlayedAt == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpPlayedAt)
                }
                val _tmp: Long
                // The Boolean is stored as 1 or 0, and the readers in this package treat any
                // nonzero value as true.
                _tmp = if (track.requiresShuffle) 1L else 0L
                statement.bindLong(12, _tmp)
                statement.bindLong(13, track.autoOrder)
            }
            1 -> {
                // Only the id is bound, matching the single placeholder of the DELETE statement.
                val event = entity as PerformanceEventEntity
                statement.bindLong(1, event.id)
            }
            else -> {
                val playlist = entity as PlaylistEntity
                statement.bindLong(1, playlist.id)
                val _tmpName: String? = playlist.name
                if (_tmpName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpName)
                }
                // slug, and later page and ordinal, are bound without null checks because the
                // entity declares them non-null.
                statement.bindText(3, playlist.slug)
                val _tmpDescription: String? = playlist.description
                if (_tmpDescription == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDescription)
                }
                val _tmpHumanReadableDuration: String? = playlist.humanReadableDuration
                if (_tmpHumanReadableDuration == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpHumanReadableDuration)
                }
                val _tmpFollowCount: Long? = playlist.followCount
                if (_tmpFollowCount == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpFollowCount)
                }
                val _tmpTrackCount: Int? = playlist.trackCount
                if (_tmpTrackCount == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpTrackCount.toLong())
                }
                val _tmpDurationSeconds: Int? = playlist.durationSeconds
                if (_tmpDurationSeconds == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpDurationSeconds.toLong())
                }
                val _tmpPlayCount: Long? = playlist.playCount
                if (_tmpPlayCount == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpPlayCount)
                }
                val _tmpPopularity: Float? = playlist.popularity
                if (_tmpPopularity == null) {
                    statement.bindNull(10)
                } else {
                    // popularity is a Float widened to Double for bindDouble.
                    statement.bindDouble(10, _tmpPopularity.toDouble())
                }
                // The id list becomes a single text value; a null result from the converter is
                // bound as NULL.
                val _tmpChannelFilterIds: String? = IdListConverter.idsToString(playlist.channelFilterIds as List<Long>?)
                if (_tmpChannelFilterIds == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpChannelFilterIds)
                }
                val _tmpImages: String? = MapConverter.imagesToString(playlist.images as Map<String, String>?)
                if (_tmpImages == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpImages)
                }
                statement.bindLong(13, playlist.page.toLong())
                statement.bindLong(14, playlist.ordinal.toLong())
                // The curator is stored as flattened curator_ columns 15 through 22 on the
                // playlist row.
                val _tmpCurator: CuratorEntity? = playlist.curator
                if (_tmpCurator != null) {
                    statement.bindLong(15, _tmpCurator.id)
                    // The curator slug is non-null, so it is bound directly whenever a curator
                    // exists.
                    statement.bindText(16, _tmpCurator.slug)
                    val _tmpCuratorName: String? = _tmpCurator.name
                    if (_tmpCuratorName == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindText(17, _tmpCuratorName)
                    }
                    val _tmpCuratorBio: String? = _tmpCurator.bio
                    if (_tmpCuratorBio == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmpCuratorBio)
                    }
                    val _tmpOfficial: Boolean? = _tmpCurator.official
                    val _tmp_1: Int?
                    if (_tmpOfficial != null) {
                        // official has three states: true becomes 1, false becomes 0, and null
                        // stays null so column 19 gets NULL.
                        _tmp_1 = if (_tmpOfficial) 1 else 0
                    } else {
                        _tmp_1 = null
                    }
                    if (_tmp_1 == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindLong(19, _tmp_1.toLong())
                    }
                    val _tmpCuratorPlayCount: Long? = _tmpCurator.playCount
                    if (_tmpCuratorPlayCount == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindLong(20, _tmpCuratorPlayCount)
                    }
                    val _tmpPlaylistsCount: Long? = _tmpCurator.playlistsCount
                    if (_tmpPlaylistsCount == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindLong(21, _tmpPlaylistsCount)
                    }
                    // Curator images use the same map converter as playlist images, so both
                    // columns share one text format.
                    val _tmpCuratorImages: String? = MapConverter.imagesToString(_tmpCurator.images as Map<String, String>?)
                    if (_tmpCuratorImages == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmpCuratorImages)
                    }
                } else {
                    // With no curator, all eight curator columns are set to NULL, so the update
                    // clears any curator stored earlier and every placeholder still gets a value.
                    statement.bindNull(15)
                    statement.bindNull(16)
                    statement.bindNull(17)
                    statement.bindNull(18)
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                    statement.bindNull(22)
                }
                // The playlist id fills the WHERE placeholder; because position 1 is set to the
                // same id, the row keeps its id.
                statement.bindLong(23, playlist.id)
            }
        }
    }
}
