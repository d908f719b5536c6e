package app.cache

/**
 * Builds one of the builder's two disk caches on first use: kind 0 the limited one, any other kind
 * the large one.
 */
class CacheInitializer(val builder: CacheBuilder, val kind: Int) : () -> com.bumptech.glide.load.engine.cache.DiskCache? {
    override fun invoke() = when (kind) {
        0 -> builder.limitedCacheFactory.build()
        else -> builder.largeCacheFactory.build()
    }
}
