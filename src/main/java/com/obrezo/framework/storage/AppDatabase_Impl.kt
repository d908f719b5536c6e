/*
 * Supplies the concrete Room setup for the key-value database, which covers the single table
 * KeyValue. Room gets its open delegate from a SchemaCallback bound to this database and gets its
 * table list from the invalidation tracker, and initInvalidationTracker passes each opened
 * connection on to that tracker. No automatic migrations or type converters are declared.
 */
package com.obrezo.framework.storage

import app.keyvalue.KeyValueDao
import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.room.InvalidationTracker

class AppDatabase_Impl : AppDatabase() {

    /**
     * lazy builds the KeyValueDao once, the first time keyValueDao is read, and returns that same
     * instance after that.
     */
    private val keyValueDaoLazy = lazy { KeyValueDao(this@AppDatabase_Impl) }

    override val keyValueDao: KeyValueDao
        get() = keyValueDaoLazy.value

    override fun createOpenDelegate(): RoomOpenDelegate {
        return SchemaCallback(this)
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "KeyValue")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return linkedMapOf(KeyValueDao::class to emptyList())
    }

    override fun clearAllTables() {
        // The false value is Room's hasForeignKeys argument, which declares that KeyValue has no
        // foreign keys to handle while its rows are deleted.
        performClear(false, "KeyValue")
    }

    /** Hands an opened connection to the invalidation tracker (called by SchemaCallback.onOpen). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
