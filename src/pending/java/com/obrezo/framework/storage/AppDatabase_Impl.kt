package com.obrezo.framework.storage

import app.keyvalue.KeyValueDao
import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import analytics2.w_2
import v9.h_2

class AppDatabase_Impl : AppDatabase() {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still share one
     * KeyValueDao_Impl bound to this database.
     */
    private val keyValueDaoLazy = lazy { KeyValueDao_Impl(this@AppDatabase_Impl) }

    override val keyValueDao: KeyValueDao
        get() = keyValueDaoLazy.value

    override fun f(): w_2 {
        return SchemaCallback(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        return mutableListOf()
    }

    override fun e(): h_2 {
        // Passes "KeyValue" as the only name, with both maps empty.
        return h_2(this, mutableMapOf(), mutableMapOf(), "KeyValue")
    }

    override fun k(): Set<Any> {
        return mutableSetOf()
    }

    override fun m(): LinkedHashMap<KClass<*>, List<Any>> {
        // KeyValueDao is the only DAO class listed, mapped to an empty list.
        return linkedMapOf(KeyValueDao::class to emptyList())
    }
}
