package app.content

/**
 * Content named by a key for logs and caches.
 */
interface ContentRef {
    val id: String
        get() = toString()

    val key: String
        get() = id

    /** One short line naming the content. */
    fun toShortString(): String = key
}
