package com.obrezo.framework.storage.playlists

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import app.db.PlaylistDao
import analytics2.w_2
import v9.h_2

class PlaylistsDatabase_Impl : PlaylistsDatabase() {

    /**
     * Kotlin's default lazy mode is synchronized, so all callers share one PlaylistDao_Impl.
     */
    private val playlistDaoLazy = lazy { PlaylistDao_Impl(this@PlaylistsDatabase_Impl) }

    override val playlistDao: PlaylistDao
        get() = playlistDaoLazy.value

    override fun f(): w_2 {
        return SchemaCallback(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        return mutableListOf()
    }

    override fun e(): h_2 {
        // These four names are lower snake case, unlike the class-style names the other databases
        // pass.
        return h_2(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "playlists",
            "tags",
            "playlist_tag_cross_ref",
            "followed_playlists"
        )
    }

    override fun k(): Set<Any> {
        return mutableSetOf()
    }

    override fun m(): LinkedHashMap<KClass<*>, List<Any>> {
        // PlaylistDao is the only DAO class listed.
        return linkedMapOf(PlaylistDao::class to emptyList())
    }
}
