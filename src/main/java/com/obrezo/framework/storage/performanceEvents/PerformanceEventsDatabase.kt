package com.obrezo.framework.storage.performanceEvents

import performance.PerformanceEventDao
import androidx.room.RoomDatabase as t_2

abstract class PerformanceEventsDatabase : t_2() {

    /**
     * Empty companion object that is visible only within this module.
     */
    internal companion object {}

    abstract val performanceEventDao: PerformanceEventDao
}
