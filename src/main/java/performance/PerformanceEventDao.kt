/*
 * A Room DAO that keeps performance events as a queue: insert adds one, getOldest reads a batch in
 * ascending id order, and delete removes one event by its id.
 */
package performance

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.performance.PerformanceEventEntity

@Dao
interface PerformanceEventDao {

    @Insert
    suspend fun insert(event: PerformanceEventEntity)

    /** The stored events, oldest first, at most [limit] of them. */
    @Query("SELECT * FROM `PerformanceEventEntity` ORDER BY `id` LIMIT ?")
    suspend fun getOldest(limit: Int): List<PerformanceEventEntity>

    @Query("DELETE FROM `PerformanceEventEntity` WHERE `id` = ?")
    suspend fun delete(id: Long)
}
