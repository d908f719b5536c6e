/*
 * One Room insert adapter serves several channel and playlist tables. The kind picks both the SQL
 * in createQuery and the branch of bind, so the two whens must stay aligned case for case. Within
 * each branch the bind indices follow that statement's column list, counted from 1. Nullable
 * fields become SQL NULL, either through the two private helpers or through a let/elvis pair.
 * IdListConverter and MapConverter turn lists and maps into text columns. Kinds 7 and 11 share
 * their columns and their binding; only 11's SQL lacks OR ABORT.
 */
package app.keyvalue

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelFilterEntity
import app.channel.dao.ChannelToFilterCrossRef
import app.common2.MapConverter
import app.model3.FollowedPlaylistEntity
import app.model3.PlaylistEntity
import app.model3.PlaylistTagCrossRef
import app.model3.TagEntity
import parsing.IdListConverter

/**
 * Insert adapter of the channel and playlist tables, chosen by [kind]: 1 writes a [ChannelEntity],
 * 2 a [ChannelFilterEntity], 7 and 11 (the upsert's insert) a [PlaylistEntity], 8 a [TagEntity],
 * 9 a [PlaylistTagCrossRef], 10 a [FollowedPlaylistEntity], any other kind a [ChannelToFilterCrossRef].
 */
class ChangeListener(private val dao: Any?, private val kind: Int) : EntityInsertAdapter<Any>() {

    /**
     * For callers with no dao to pass; what the adapter writes depends only on kind.
     */
    constructor(kind: Int) : this(null, kind)

    /**
     * Room prepares this text and bind fills its ? placeholders. Any kind not listed falls to the
     * cross-ref insert rather than failing.
     */
    override fun createQuery(): String = when (kind) {
        // Eleven placeholders; bind's case 1 fills indices 1 to 11 in this same column order.
        1 -> "INSERT OR ABORT INTO `ChannelEntity` (`channelId`,`name`,`key`,`assetId`,`assetUrl`,`channelDirector`,`description`,`images`,`similarChannels`,`adDfpUnitId`,`channelFilterIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR ABORT INTO `ChannelFilterEntity` (`id`,`channelFilterKey`,`display`,`meta`,`genre`,`name`,`ordinal`,`images`) VALUES (?,?,?,?,?,?,?,?)"
        7 -> "INSERT OR ABORT INTO `playlists` (`id`,`name`,`slug`,`description`,`humanReadableDuration`,`followCount`,`trackCount`,`durationSeconds`,`playCount`,`popularity`,`channelFilterIds`,`images`,`page`,`ordinal`,`curator_id`,`curator_slug`,`curator_name`,`curator_bio`,`curator_official`,`curator_playCount`,`curator_playlistsCount`,`curator_images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        8 -> "INSERT OR ABORT INTO `tags` (`id`,`name`,`count`,`ordinal`) VALUES (?,?,?,?)"
        9 -> "INSERT OR ABORT INTO `playlist_tag_cross_ref` (`playlistId`,`tagId`,`ordinal`) VALUES (?,?,?)"
        10 -> "INSERT OR ABORT INTO `followed_playlists` (`playlistId`,`memberId`,`ordinal`) VALUES (?,?,?)"
        11 -> "INSERT INTO `playlists` (`id`,`name`,`slug`,`description`,`humanReadableDuration`,`followCount`,`trackCount`,`durationSeconds`,`playCount`,`popularity`,`channelFilterIds`,`images`,`page`,`ordinal`,`curator_id`,`curator_slug`,`curator_name`,`curator_bio`,`curator_official`,`curator_playCount`,`curator_playlistsCount`,`curator_images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `ChannelToFilterCrossRef` (`channelFilterKey`,`channelId`,`channelOrdinal`) VALUES (?,?,?)"
    }

    /**
     * The cast to the kind's entity type throws ClassCastException if an entity of another type is
     * passed for that kind.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            1 -> {
                val channel = entity as ChannelEntity
                statement.bindLong(1, channel.channelId)
                statement.bindTextOrNull(2, channel.name)
                statement.bindTextOrNull(3, channel.key)
                // bindLong returns Unit, so the elvis runs only when assetId is null, which binds
                // NULL; otherwise the value is bound.
                channel.assetId?.let { statement.bindLong(4, it) } ?: statement.bindNull(4)
                statement.bindTextOrNull(5, channel.assetUrl)
                statement.bindTextOrNull(6, channel.channelDirector)
                statement.bindTextOrNull(7, channel.description)
                // The images map is stored as one text column in MapConverter's format; a null
                // result from the converter binds NULL.
                statement.bindTextOrNull(8, MapConverter.imagesToString(channel.images))
                statement.bindTextOrNull(9, IdListConverter.idsToString(channel.similarChannels))
                statement.bindTextOrNull(10, channel.adDfpUnitId)
                statement.bindTextOrNull(11, IdListConverter.idsToString(channel.channelFilterIds))
            }
            2 -> {
                val filter = entity as ChannelFilterEntity
                statement.bindLong(1, filter.id)
                statement.bindText(2, filter.channelFilterKey)
                // display and meta are nullable and stay NULL when absent, while genre is a plain
                // Boolean and is always bound.
                filter.display?.let { statement.bindBoolean(3, it) } ?: statement.bindNull(3)
                filter.meta?.let { statement.bindBoolean(4, it) } ?: statement.bindNull(4)
                statement.bindBoolean(5, filter.genre)
                statement.bindTextOrNull(6, filter.name)
                // Int ordinals are widened to Long because SQLiteStatement binds integers only as
                // Long.
                statement.bindLong(7, filter.ordinal.toLong())
                statement.bindTextOrNull(8, MapConverter.imagesToString(filter.images))
            }
            // One branch for both kinds, because their statements list identical columns in
            // identical order.
            7, 11 -> {
                val playlist = entity as PlaylistEntity
                statement.bindLong(1, playlist.id)
                statement.bindTextOrNull(2, playlist.name)
                statement.bindText(3, playlist.slug)
                statement.bindTextOrNull(4, playlist.description)
                statement.bindTextOrNull(5, playlist.humanReadableDuration)
                statement.bindLongOrNull(6, playlist.followCount)
                // The Int count is widened only when present, so a null count still reaches the
                // helper as null and binds NULL.
                statement.bindLongOrNull(7, playlist.trackCount?.toLong())
                statement.bindLongOrNull(8, playlist.durationSeconds?.toLong())
                statement.bindLongOrNull(9, playlist.playCount)
                // Popularity is bound as a REAL; a null popularity binds NULL.
                playlist.popularity?.let { statement.bindDouble(10, it.toDouble()) } ?: statement.bindNull(10)
                // Generics are erased, so this cast only satisfies the converter's parameter type
                // and checks no element types at runtime.
                @Suppress("UNCHECKED_CAST")
                statement.bindTextOrNull(11, IdListConverter.idsToString(playlist.channelFilterIds as List<Long>?))
                @Suppress("UNCHECKED_CAST")
                statement.bindTextOrNull(12, MapConverter.imagesToString(playlist.images as Map<String, String>?))
                statement.bindLong(13, playlist.page.toLong())
                statement.bindLong(14, playlist.ordinal.toLong())
                // The embedded curator is flattened into columns 15 to 22. With a null curator, 15
                // to 21 get NULL and 22 gets whatever MapConverter returns for null.
                val curator = playlist.curator
                statement.bindLongOrNull(15, curator?.id)
                statement.bindTextOrNull(16, curator?.slug)
                statement.bindTextOrNull(17, curator?.name)
                statement.bindTextOrNull(18, curator?.bio)
                curator?.official?.let { statement.bindBoolean(19, it) } ?: statement.bindNull(19)
                statement.bindLongOrNull(20, curator?.playCount)
                statement.bindLongOrNull(21, curator?.playlistsCount)
                @Suppress("UNCHECKED_CAST")
                statement.bindTextOrNull(22, MapConverter.imagesToString(curator?.images as Map<String, String>?))
            }
            8 -> {
                val tag = entity as TagEntity
                statement.bindLong(1, tag.id)
                statement.bindText(2, tag.name)
                // A null tag count binds NULL; a present one is widened from Int to Long.
                statement.bindLongOrNull(3, tag.count?.toLong())
                statement.bindLong(4, tag.ordinal.toLong())
            }
            9 -> {
                val ref = entity as PlaylistTagCrossRef
                statement.bindLong(1, ref.playlistId)
                statement.bindLong(2, ref.tagId)
                statement.bindLong(3, ref.ordinal.toLong())
            }
            10 -> {
                val followed = entity as FollowedPlaylistEntity
                statement.bindLong(1, followed.playlistId)
                statement.bindLong(2, followed.memberId)
                statement.bindLong(3, followed.ordinal.toLong())
            }
            else -> {
                // The cross-ref row names the filter by its key string, not by a numeric id, and
                // binds it non-null.
                val ref = entity as ChannelToFilterCrossRef
                statement.bindText(1, ref.channelFilterKey)
                statement.bindLong(2, ref.channelId)
                statement.bindLong(3, ref.channelOrdinal.toLong())
            }
        }
    }

    /**
     * SQLiteStatement's bindLong and bindText take non-null values, so these helpers route each
     * null to bindNull instead.
     */
    private fun SQLiteStatement.bindLongOrNull(index: Int, value: Long?) {
        if (value == null) bindNull(index) else bindLong(index, value)
    }

    private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindText(index, value)
    }
}
