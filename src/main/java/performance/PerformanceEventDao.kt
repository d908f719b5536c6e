package performance

import androidx.room.Dao

@Dao
interface PerformanceEventDao
