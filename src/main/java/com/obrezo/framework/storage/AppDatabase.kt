/*
 * Declares a Room database that exposes one data access object, a KeyValueDao.
 */
package com.obrezo.framework.storage

import app.keyvalue.KeyValueDao
import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract val keyValueDao: KeyValueDao
}
