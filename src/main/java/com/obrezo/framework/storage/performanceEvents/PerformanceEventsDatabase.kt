package com.obrezo.framework.storage.performanceEvents

import performance.PerformanceEventDao
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.RoomDatabase

abstract class PerformanceEventsDatabase : RoomDatabase() {

    /**
     * Visible only within this module. eventsConverter is the 1 -> 2 migration: it drops
     * PerformanceEventEntity and creates it again with the current schema, so events buffered
     * before an upgrade are dropped.
     */
    internal companion object {
        val eventsConverter = object : Migration(1, 2) {
            override fun migrate(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `PerformanceEventEntity`")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PerformanceEventEntity` (`appVersion` TEXT NOT NULL, `audioToken` TEXT NOT NULL, `trackId` INTEGER NOT NULL, `channelId` INTEGER, `playlistId` INTEGER, `contentPurpose` TEXT NOT NULL, `action` TEXT NOT NULL, `eventTimestampMs` INTEGER NOT NULL, `recordedAt` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            }
        }
    }

    abstract val performanceEventDao: PerformanceEventDao
}
