package com.obrezo.framework.storage.performanceEvents

import androidx.room.RoomDatabase
import performance.PerformanceEventDao

/** The performance events DAO bound to its database; the DAO declares no queries. */
internal class PerformanceEventDao_Impl(val database: RoomDatabase) : PerformanceEventDao
