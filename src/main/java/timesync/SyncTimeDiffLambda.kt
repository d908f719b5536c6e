package timesync

import app.subscription.FreshServerTimeCache
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime

// Persists the given time under the cache's key and marks the cache as initialized.
internal suspend fun FreshServerTimeCache.storeFreshTime(dateTime: DateTime) {
    // The lock keeps the stored time and the initialized flag updated together.
    mutex.withLock {
        keyValueStore.putLong(storageKey, dateTime.millis)
        initialized = true
    }
}
