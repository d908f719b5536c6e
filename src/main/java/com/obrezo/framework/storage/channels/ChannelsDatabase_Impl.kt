/*
 * Supplies the concrete Room setup for the channels database, which covers three tables:
 * ChannelEntity, ChannelFilterEntity and ChannelToFilterCrossRef. Room gets its open delegate from
 * a SchemaCallback bound to this database and learns the tables from the invalidation tracker.
 * clearAllTables names the same three tables, so any table added later must be listed in both
 * places. No automatic migrations or type converters are declared.
 */
package com.obrezo.framework.storage.channels

import app.channel.dao.ChannelDao
import app.channel.dao.ChannelDao as ChannelDao_Impl
import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.room.InvalidationTracker

class ChannelsDatabase_Impl : ChannelsDatabase() {

    /**
     * ChannelDao_Impl is an import alias of ChannelDao, so this builds one ChannelDao bound to
     * this database the first time channelDao is read.
     */
    private val channelDaoLazy = lazy { ChannelDao_Impl(this@ChannelsDatabase_Impl) }

    override val channelDao: ChannelDao
        get() = channelDaoLazy.value

    override fun createOpenDelegate(): RoomOpenDelegate {
        return SchemaCallback(this)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "ChannelEntity",
            "ChannelFilterEntity",
            "ChannelToFilterCrossRef"
        )
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return linkedMapOf(ChannelDao::class to emptyList())
    }

    override fun clearAllTables() {
        performClear(false, "ChannelEntity", "ChannelFilterEntity", "ChannelToFilterCrossRef")
    }

    /** Hands an opened connection to the invalidation tracker (called by SchemaCallback.onOpen). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
