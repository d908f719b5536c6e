/*
 * Supplies the concrete Room setup for the playlists database, which covers four tables:
 * playlists, tags, playlist_tag_cross_ref and followed_playlists. Room gets its open delegate from
 * a SchemaCallback bound to this database and learns the tables from the invalidation tracker.
 * initInvalidationTracker hands each opened connection to that tracker. No automatic migrations or
 * type converters are declared.
 */
package com.obrezo.framework.storage.playlists

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import app.db.PlaylistDao
import app.db.PlaylistDao as PlaylistDao_Impl
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.room.InvalidationTracker

class PlaylistsDatabase_Impl : PlaylistsDatabase() {

    /**
     * PlaylistDao_Impl is an import alias of PlaylistDao. One instance is built the first time
     * playlistDao is read and is reused after that.
     */
    private val playlistDaoLazy = lazy { PlaylistDao_Impl(this@PlaylistsDatabase_Impl) }

    override val playlistDao: PlaylistDao
        get() = playlistDaoLazy.value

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
            "playlists",
            "tags",
            "playlist_tag_cross_ref",
            "followed_playlists"
        )
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return linkedMapOf(PlaylistDao::class to emptyList())
    }

    override fun clearAllTables() {
        // Unlike the other databases here, the hasForeignKeys flag is true, so Room handles
        // foreign-key constraints across these four tables while it deletes their rows.
        performClear(true, "playlists", "tags", "playlist_tag_cross_ref", "followed_playlists")
    }

    /** Hands an opened connection to the invalidation tracker (called by SchemaCallback.onOpen). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
