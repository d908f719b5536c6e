package com.obrezo.framework.storage.performanceEvents

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import performance.PerformanceEventDao
import analytics2.w_2
import v9.h_2

class PerformanceEventsDatabase_Impl : PerformanceEventsDatabase() {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still create only one
     * PerformanceEventDao_Impl.
     */
    private val performanceEventDaoLazy = lazy { PerformanceEventDao_Impl(this@PerformanceEventsDatabase_Impl) }
    override val performanceEventDao: PerformanceEventDao
        get() {
            return this.performanceEventDaoLazy.value
        }
    override fun f(): w_2 {
        return SchemaCallback(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        return mutableListOf<Any>()
    }

    override fun e(): h_2 {
        // One name, "PerformanceEventEntity". Both maps are typed String to Set<String> and start
        // empty.
        return h_2(this, mutableMapOf<String, Set<String>>(), mutableMapOf<String, Set<String>>(), "PerformanceEventEntity")
    }

    override fun k(): Set<Any> {
        return mutableSetOf()
    }

    override fun m(): LinkedHashMap<KClass<*>, List<Any>> {
        // PerformanceEventDao is the only DAO class listed, with an empty list.
        return linkedMapOf<KClass<*>, List<Any>>(PerformanceEventDao::class to emptyList())
    }
}
