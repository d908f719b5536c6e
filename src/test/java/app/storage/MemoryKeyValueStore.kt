/*
 * Keeps entries in a public LinkedHashMap, so tests can seed raw strings and inspect them
 * directly. getAll lists the entries in insertion order.
 */
package app.storage

import app.keyvalue.KeyValue

/** In-memory key-value store for tests. */
class MemoryKeyValueStore : KeyValueStore {
    val values = LinkedHashMap<String, String>()

    override suspend fun get(key: String): String? = values[key]

    override suspend fun put(key: String, value: String) {
        values[key] = value
    }

    override suspend fun remove(key: String) {
        values.remove(key)
    }

    override suspend fun getAll(): List<KeyValue> = values.map { (key, value) -> KeyValue(key, value) }
}
