package com.obrezo.framework.storage.offlineListening

import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import app.offline2.OfflineTrackDao
import analytics2.w_2
import v9.h_2

class OfflineContentDatabase_Impl : OfflineContentDatabase() {

    /**
     * Kotlin's default lazy mode is synchronized, so one OfflineTrackDao_Impl is shared by all
     * callers.
     */
    private val offlineContentDaoLazy =
        lazy { OfflineTrackDao_Impl(this@OfflineContentDatabase_Impl) }

    override val offlineContentDao: OfflineTrackDao
        get() = offlineContentDaoLazy.value

    override fun f(): w_2 {
        return SchemaCallback(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        return mutableListOf()
    }

    override fun e(): h_2 {
        // Passes two names, content and track. Both maps are empty.
        return h_2(this, mutableMapOf(), mutableMapOf(), "OfflineContentEntity", "OfflineTrackEntity")
    }

    override fun k(): Set<Any> {
        return mutableSetOf()
    }

    override fun m(): LinkedHashMap<KClass<*>, List<Any>> {
        // Keyed by OfflineTrackDao, the type of offlineContentDao, not by the property name.
        return linkedMapOf(OfflineTrackDao::class to emptyList())
    }
}
