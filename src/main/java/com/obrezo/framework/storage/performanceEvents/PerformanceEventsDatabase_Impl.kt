/*
 * Supplies the concrete Room setup for the performance events database. Its one table,
 * PerformanceEventEntity, is the same table that the parent class's 1 -> 2 migration drops and
 * recreates. Room gets its open delegate from SchemaCallback and its table list from the
 * invalidation tracker, and initInvalidationTracker connects that tracker to each opened
 * connection. No automatic migrations or type converters are declared here.
 */
package com.obrezo.framework.storage.performanceEvents

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import performance.PerformanceEventDao
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.room.InvalidationTracker

class PerformanceEventsDatabase_Impl : PerformanceEventsDatabase() {
    /**
     * The DAO is a PerformanceEventDao_Impl built once with this database, the first time
     * performanceEventDao is read.
     */
    private val performanceEventDaoLazy = lazy { PerformanceEventDao_Impl(this@PerformanceEventsDatabase_Impl) }
    override val performanceEventDao: PerformanceEventDao
        get() {
            return this.performanceEventDaoLazy.value
        }
    override fun createOpenDelegate(): RoomOpenDelegate {
        return SchemaCallback(this)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // One name, "PerformanceEventEntity". Both maps start empty.
        return InvalidationTracker(this, mutableMapOf<String, String>(), mutableMapOf<String, Set<String>>(), "PerformanceEventEntity")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return linkedMapOf<KClass<*>, List<KClass<*>>>(PerformanceEventDao::class to emptyList())
    }

    override fun clearAllTables() {
        // This deletes all rows but keeps the table and its schema; unlike the migration, it drops
        // nothing.
        performClear(false, "PerformanceEventEntity")
    }

    /** Hands an opened connection to the invalidation tracker (called by SchemaCallback.onOpen). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
