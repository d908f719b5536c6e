/*
 * Glide DiskCache.Factory with two lazy cache slots, filled by CacheInitializer with selector 0 or
 * 1 on first read.
 */
package app.cache

import com.bumptech.glide.load.engine.cache.DiskCache as Cache
import com.bumptech.glide.load.engine.cache.DiskCache.Factory as Factory

class CacheBuilder(
    val limitedCacheFactory: Factory,
    val largeCacheFactory: Factory
) : Factory {
    @JvmField val limitedCache: Lazy<Cache?> = lazy(CacheInitializer(this, 0))
    @JvmField val largeCache: Lazy<Cache?> = lazy(CacheInitializer(this, 1))
    val builder: Cache = CompositeCache(this)

    fun getLargeCache(): Cache? = largeCache.value

    /**
     * Each call returns the same instance created at construction.
     */
    override fun build(): Cache = builder
}
