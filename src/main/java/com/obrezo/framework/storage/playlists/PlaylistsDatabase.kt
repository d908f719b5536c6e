/*
 * Declares a Room database that exposes one data access object, a PlaylistDao.
 */
package com.obrezo.framework.storage.playlists

import app.db.PlaylistDao
import androidx.room.RoomDatabase

abstract class PlaylistsDatabase : RoomDatabase() {

    abstract val playlistDao: PlaylistDao
}
