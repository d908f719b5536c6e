package com.obrezo.framework.storage

import app.keyvalue.KeyValueDao
import androidx.room.RoomDatabase as t_2

/**
 * Exposes the key-value DAO; AppDatabase_Impl creates it on first access.
 */
abstract class AppDatabase : t_2() {
    abstract val keyValueDao: KeyValueDao
}
