/*
 * Extends FreshnessTracker so that its last fresh server time is kept in a key-value store under
 * storageKey. updateFreshTime and clearCache change the in-memory value at once. Each then
 * launches a job in the app scope: storeFreshTime, or removal of the key. Any earlier job is
 * cancelled first. restore loads the stored value once, under the mutex, and then defers to the
 * superclass check.
 */
package app.subscription

import app.freshness.FreshnessTracker
import app.resolve.EmptyContextProvider
import app.storage.KeyValueStore
import timesync.storeFreshTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime
import org.joda.time.Duration

class FreshServerTimeCache(
    freshDuration: Duration,
    internal val keyValueStore: KeyValueStore,
    internal val storageKey: String,
    private val appCoroutineScope: EmptyContextProvider
) : FreshnessTracker(freshDuration) {

    /**
     * Once true, restore no longer overwrites memory from storage.
     */
    internal var initialized = false
    internal val mutex: Mutex = Mutex()
    private var refreshJob: Job? = null

    override fun updateFreshTime(freshServerTime: DateTime, duration: Duration?) {
        super.updateFreshTime(freshServerTime, duration)
        initialized = true
        // Cancelling first stops an older store or removal from running after this newer one.
        refreshJob?.cancel()
        refreshJob = appCoroutineScope.launch(
            block = { storeFreshTime(freshServerTime) }
        )
    }

    fun clearCache() {
        super.lastFreshTime = null
        // Set at once, so that a restore that runs before the removal job does not reload the old
        // stored time.
        initialized = true
        refreshJob?.cancel()
        refreshJob = appCoroutineScope.launch(
            block = { mutex.withLock { keyValueStore.remove(storageKey); initialized = true } }
        )
    }

    override suspend fun restore(freshServerTime: DateTime): Boolean {
        // The persisted time is loaded only once, before the first check
        mutex.withLock {
            if (!initialized) {
                val lastModified = keyValueStore.getLong(storageKey)
                if (lastModified != null) {
                    // The stored long is read as epoch milliseconds.
                    super.updateFreshTime(DateTime(lastModified.toLong()), null)
                } else {
                    super.lastFreshTime = null
                }
                initialized = true
            }
        }
        return super.restore(freshServerTime)
    }
}
