/*
 * Serves string values by key from the Room database "user.db", with a synchronized in-memory map
 * in front of it. get answers from the map and falls back to a query on the given dispatcher. put
 * and remove change the database first and then the map, and getAll always reads the database.
 */
package app.keyvalue

import android.content.Context
import androidx.room.Room
import app.storage.KeyValueStore
import com.obrezo.framework.storage.AppDatabase
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Key-value store backed by the "user.db" database, with an in-memory cache in front of it.
 */
class UserDataCache(appContext: Context, dispatcher: CoroutineDispatcher) : KeyValueStore {
    val dispatcher: CoroutineDispatcher
    val kvs: MutableMap<String, String?>
    val db: AppDatabase

    /**
     * A key already in the map returns without a query, even when its cached value is null, so a
     * missing key costs one database read.
     */
    override suspend fun get(key: String): String? {
        val result: Ref.ObjectRef<String?> = Ref.ObjectRef()
        if (kvs.containsKey(key)) {
            return kvs[key]
        }
        withContext(dispatcher) { result.element = db.keyValueDao.get(key)?.value }
        // Fills the entry only if none appeared during the query, so a put that finished meanwhile
        // is not replaced by the older read.
        synchronized(kvs) {
            if (!kvs.containsKey(key)) {
                kvs[key] = result.element
            }
        }
        return result.element
    }

    override suspend fun getAll(): List<KeyValue> {
        val result: Ref.ObjectRef<List<KeyValue>> = Ref.ObjectRef()
        result.element = emptyList()
        withContext(dispatcher) { result.element = db.keyValueDao.getAll() }
        return result.element
    }

    override suspend fun remove(key: String) {
        withContext(dispatcher) { db.keyValueDao.delete(key) }
        kvs.remove(key)
    }

    override suspend fun put(key: String, value: String) {
        withContext(dispatcher) { db.keyValueDao.insert(KeyValue(key, value)) }
        kvs[key] = value
    }

    init {
        this.dispatcher = dispatcher
        // The synchronized wrapper locks on the map itself, the same lock the block in get takes.
        kvs = Collections.synchronizedMap(LinkedHashMap())
        val applicationContext = appContext.applicationContext
        db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "user.db").build()
    }
}
