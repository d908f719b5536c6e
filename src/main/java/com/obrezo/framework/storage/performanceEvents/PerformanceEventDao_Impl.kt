/*
 * Stores, reads and removes performance events in the PerformanceEventEntity table using prepared
 * statements. insert adds a row whose id the table assigns, getOldest returns rows with the lowest
 * ids first, and delete removes one row by that id.
 */
package com.obrezo.framework.storage.performanceEvents

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.performance.PerformanceEventEntity
import performance.PerformanceEventDao

/** The performance events DAO bound to its database. */
internal class PerformanceEventDao_Impl(val database: RoomDatabase) : PerformanceEventDao {

    /**
     * The flags run the insert as a write inside a transaction; statement parameters are numbered
     * from 1.
     */
    override suspend fun insert(event: PerformanceEventEntity) = performSuspending(database, false, true) { connection ->
        connection.prepare("INSERT INTO `PerformanceEventEntity` (`appVersion`,`audioToken`,`trackId`,`channelId`,`playlistId`,`contentPurpose`,`action`,`eventTimestampMs`,`recordedAt`) VALUES (?,?,?,?,?,?,?,?,?)").use { stmt ->
            stmt.bindText(1, event.appVersion)
            stmt.bindText(2, event.audioToken)
            stmt.bindLong(3, event.trackId)
            // A null channel or playlist id is bound as SQL NULL, since bindLong takes only a
            // value.
            event.channelId?.let { stmt.bindLong(4, it) } ?: stmt.bindNull(4)
            event.playlistId?.let { stmt.bindLong(5, it) } ?: stmt.bindNull(5)
            stmt.bindText(6, event.contentPurpose)
            stmt.bindText(7, event.action)
            stmt.bindLong(8, event.eventTimestampMs)
            stmt.bindLong(9, event.recordedAt)
            stmt.step()
            Unit
        }
    }

    /**
     * This query is read-only and runs outside a transaction. A limit of 0 gives an empty list,
     * and SQLite treats a negative limit as no limit.
     */
    override suspend fun getOldest(limit: Int): List<PerformanceEventEntity> = performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT `appVersion`,`audioToken`,`trackId`,`channelId`,`playlistId`,`contentPurpose`,`action`,`eventTimestampMs`,`recordedAt`,`id` FROM `PerformanceEventEntity` ORDER BY `id` LIMIT ?").use { stmt ->
            stmt.bindLong(1, limit.toLong())
            // Result columns are numbered from 0 in select order and the entity is built
            // positionally, so the select list must match the constructor's order, with id last.
            buildList {
                while (stmt.step()) add(
                    PerformanceEventEntity(
                        stmt.getText(0), stmt.getText(1), stmt.getLong(2),
                        if (stmt.isNull(3)) null else stmt.getLong(3),
                        if (stmt.isNull(4)) null else stmt.getLong(4),
                        stmt.getText(5), stmt.getText(6), stmt.getLong(7), stmt.getLong(8), stmt.getLong(9),
                    )
                )
            }
        }
    }

    override suspend fun delete(id: Long) = performSuspending(database, false, true) { connection ->
        connection.prepare("DELETE FROM `PerformanceEventEntity` WHERE `id` = ?").use { stmt ->
            stmt.bindLong(1, id)
            stmt.step()
            Unit
        }
    }
}
