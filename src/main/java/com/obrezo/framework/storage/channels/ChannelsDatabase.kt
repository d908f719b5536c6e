/*
 * Declares a Room database that exposes one data access object, a ChannelDao.
 */
package com.obrezo.framework.storage.channels

import app.channel.dao.ChannelDao
import androidx.room.RoomDatabase

abstract class ChannelsDatabase : RoomDatabase() {
    abstract val channelDao: ChannelDao
}
