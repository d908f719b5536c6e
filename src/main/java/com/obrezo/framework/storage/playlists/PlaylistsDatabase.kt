package com.obrezo.framework.storage.playlists

import app.db.PlaylistDao
import androidx.room.RoomDatabase as t_2

/**
 * Exposes the playlist DAO; PlaylistsDatabase_Impl creates it on first access.
 */
abstract class PlaylistsDatabase : t_2() {

    abstract val playlistDao: PlaylistDao
}
