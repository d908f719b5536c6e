/*
 * Declares a Room database whose one data access object, an OfflineTrackDao, is visible only
 * within its module.
 */
package com.obrezo.framework.storage.offlineListening

import app.offline2.OfflineTrackDao
import androidx.room.RoomDatabase

abstract class OfflineContentDatabase : RoomDatabase() {
    internal abstract val offlineContentDao: OfflineTrackDao
}
