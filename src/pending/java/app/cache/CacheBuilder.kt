package app.cache

import caching.AppBindings
import caching.Cache
import caching.Factory
import lazyinit.Lazy
import lazyinit.LazyFactory

class CacheBuilder(
    val limitedCacheFactory: Factory,
    val largeCacheFactory: Factory
) : AppBindings {
    val limitedCache: Lazy = LazyFactory.create(CacheInitializer(this, 0))
    val largeCache: Lazy = LazyFactory.create(CacheInitializer(this, 1))
    val builder: Cache = CompositeCache(this)

    fun getLargeCache(): Cache = largeCache.value as Cache

    /**
     * Returns the single CompositeCache created at construction, so every call yields the same
     * instance.
     */
    override fun build(): Cache = builder
}
