package app.keyvalue

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.channel.dao.ChannelDao
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelFilterEntity
import app.channel.dao.ChannelToFilterCrossRef
import app.common2.MapConverter
import parsing.IdListConverter

/**
 * Insert adapter of the channel tables, chosen by [kind]: 1 writes a [ChannelEntity], 2 a
 * [ChannelFilterEntity], any other kind a [ChannelToFilterCrossRef].
 */
class ChangeListener(private val dao: ChannelDao?, private val kind: Int) : EntityInsertAdapter<Any>() {

    constructor(kind: Int) : this(null, kind)

    override fun createQuery(): String = when (kind) {
        1 -> "INSERT OR ABORT INTO `ChannelEntity` (`channelId`,`name`,`key`,`assetId`,`assetUrl`,`channelDirector`,`description`,`images`,`similarChannels`,`adDfpUnitId`,`channelFilterIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR ABORT INTO `ChannelFilterEntity` (`id`,`channelFilterKey`,`display`,`meta`,`genre`,`name`,`ordinal`,`images`) VALUES (?,?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `ChannelToFilterCrossRef` (`channelFilterKey`,`channelId`,`channelOrdinal`) VALUES (?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            1 -> {
                val channel = entity as ChannelEntity
                statement.bindLong(1, channel.channelId)
                statement.bindTextOrNull(2, channel.name)
                statement.bindTextOrNull(3, channel.key)
                channel.assetId?.let { statement.bindLong(4, it) } ?: statement.bindNull(4)
                statement.bindTextOrNull(5, channel.assetUrl)
                statement.bindTextOrNull(6, channel.channelDirector)
                statement.bindTextOrNull(7, channel.description)
                statement.bindTextOrNull(8, MapConverter.imagesToString(channel.images))
                statement.bindTextOrNull(9, IdListConverter.idsToString(channel.similarChannels))
                statement.bindTextOrNull(10, channel.adDfpUnitId)
                statement.bindTextOrNull(11, IdListConverter.idsToString(channel.channelFilterIds))
            }
            2 -> {
                val filter = entity as ChannelFilterEntity
                statement.bindLong(1, filter.id)
                statement.bindText(2, filter.channelFilterKey)
                filter.display?.let { statement.bindBoolean(3, it) } ?: statement.bindNull(3)
                filter.meta?.let { statement.bindBoolean(4, it) } ?: statement.bindNull(4)
                statement.bindBoolean(5, filter.genre)
                statement.bindTextOrNull(6, filter.name)
                statement.bindLong(7, filter.ordinal.toLong())
                statement.bindTextOrNull(8, MapConverter.imagesToString(filter.images))
            }
            else -> {
                val ref = entity as ChannelToFilterCrossRef
                statement.bindText(1, ref.channelFilterKey)
                statement.bindLong(2, ref.channelId)
                statement.bindLong(3, ref.channelOrdinal.toLong())
            }
        }
    }

    private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindText(index, value)
    }
}
