package com.obrezo.framework.storage.channels

import app.channel.dao.ChannelDao
import androidx.room.RoomDatabase as t_2

/**
 * Exposes the channel DAO; ChannelsDatabase_Impl creates it on first access.
 */
abstract class ChannelsDatabase : t_2() {
    abstract val channelDao: ChannelDao
}
