package app.cache

/** The shared empty cache. */
object ListCacheDefaults {
    @JvmField
    val empty = ListCache<List<Any?>>()
}
