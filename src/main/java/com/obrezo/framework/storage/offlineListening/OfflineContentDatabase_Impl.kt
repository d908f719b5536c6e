/*
 * Supplies the concrete Room setup for the offline content database, which tracks two tables,
 * OfflineContentEntity and OfflineTrackEntity. The open delegate is a SchemaCallback bound to this
 * database, and initInvalidationTracker passes each opened connection to Room's tracker for those
 * tables. Clearing deletes the rows from both tables. No migrations or type converters are
 * declared.
 */
package com.obrezo.framework.storage.offlineListening

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import app.offline2.OfflineTrackDao
import app.offline2.OfflineTrackRepository
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.room.InvalidationTracker

class OfflineContentDatabase_Impl : OfflineContentDatabase() {

    /**
     * The DAO is built as an OfflineTrackRepository, once, when offlineContentDao is first read.
     * The getter's declared type requires that class to be an OfflineTrackDao.
     */
    private val offlineContentDaoLazy =
        lazy { OfflineTrackRepository(this@OfflineContentDatabase_Impl) }

    override val offlineContentDao: OfflineTrackDao
        get() = offlineContentDaoLazy.value

    override fun createOpenDelegate(): RoomOpenDelegate {
        return SchemaCallback(this)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "OfflineContentEntity", "OfflineTrackEntity")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return linkedMapOf(OfflineTrackDao::class to emptyList())
    }

    override fun clearAllTables() {
        performClear(false, "OfflineContentEntity", "OfflineTrackEntity")
    }

    /** Hands an opened connection to the invalidation tracker (called by SchemaCallback.onOpen). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
