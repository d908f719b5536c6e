package app.cache

/**
 * Lists kept by index; a later put for an index replaces the earlier list.
 */
class ListCache<T> {
    private val entries = HashMap<Int, T>()

    fun get(index: Int): T? = entries[index]

    fun put(index: Int, value: T) {
        entries[index] = value
    }
}
