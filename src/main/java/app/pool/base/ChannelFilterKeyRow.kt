package app.pool.base

import androidx.core.util.Pools

/**
 * A pool of at most maxPoolSize reusable instances; not thread-safe by itself.
 */
open class ChannelFilterKeyRow(maxPoolSize: Int) : Pools.SimplePool<Any>(maxPoolSize)
