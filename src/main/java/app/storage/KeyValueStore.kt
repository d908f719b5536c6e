package app.storage

import app.keyvalue.KeyValue
import org.joda.time.Duration

/**
 * The app's key-value settings store: text values by key, with typed reads and writes on top.
 */
interface KeyValueStore {
    suspend fun get(key: String): String?

    suspend fun put(key: String, value: String)

    suspend fun remove(key: String)

    /** Every stored key with its value. */
    suspend fun getAll(): List<KeyValue>

    suspend fun getKeys(): Set<String> = getAll().mapTo(LinkedHashSet()) { it.key }

    suspend fun getInt(key: String): Int? = get(key)?.toIntOrNull()

    suspend fun getLong(key: String): Long? = get(key)?.toLongOrNull()

    suspend fun getBoolean(key: String): Boolean? = get(key)?.toBooleanStrictOrNull()

    suspend fun putBoolean(key: String, value: Boolean) = put(key, value.toString())

    suspend fun getString(key: String): String? = get(key)

    suspend fun putString(key: String, value: String) = put(key, value)

    suspend fun putLong(key: String, value: Long) = put(key, value.toString())

    suspend fun putInt(key: String, value: Int) = put(key, value.toString())

    /** Two longs stored as "first:second"; anything else reads as null. */
    suspend fun getPair(key: String): Pair<Long, Long>? = get(key)?.split(':')?.takeIf { it.size == 2 }
        ?.let { (first, second) -> first.toLongOrNull()?.let { a -> second.toLongOrNull()?.let { b -> a to b } } }

    /** A duration stored in milliseconds (see [putLong]). */
    suspend fun getDuration(key: String): Duration? = getLong(key)?.let { Duration.millis(it) }
}
