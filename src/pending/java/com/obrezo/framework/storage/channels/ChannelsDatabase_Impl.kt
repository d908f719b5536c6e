package com.obrezo.framework.storage.channels

import app.channel.dao.ChannelDao
import channel.ChannelDao_Impl
import app.keyvalue.SchemaCallback
import kotlin.reflect.KClass
import analytics2.w_2
import v9.h_2

class ChannelsDatabase_Impl : ChannelsDatabase() {

    /**
     * Kotlin's default lazy mode is synchronized, so every caller gets the same ChannelDao_Impl
     * instance.
     */
    private val channelDaoLazy = lazy { ChannelDao_Impl(this@ChannelsDatabase_Impl) }

    override val channelDao: ChannelDao
        get() = channelDaoLazy.value

    override fun f(): w_2 {
        return SchemaCallback(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        return mutableListOf()
    }

    override fun e(): h_2 {
        // Three names are passed here: the channel entity, the filter entity and their
        // cross-reference. Both maps are empty.
        return h_2(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "ChannelEntity",
            "ChannelFilterEntity",
            "ChannelToFilterCrossRef"
        )
    }

    override fun k(): Set<Any> {
        return mutableSetOf()
    }

    override fun m(): LinkedHashMap<KClass<*>, List<Any>> {
        // ChannelDao is the only DAO class listed.
        return linkedMapOf(ChannelDao::class to emptyList())
    }
}
