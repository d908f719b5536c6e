/*
 * Keeps each member's subscription list in one map keyed by member id. The mutex guards every read
 * and save, and the map is also exposed as a StateFlow.
 */
package app.sync

import app.billing.TransactionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Caches each member's subscription list in memory; a member never saved reads as null.
 */
class LocalSubscriptionDataSource {
    private val mutex = Mutex()
    private val stored = MutableStateFlow<Map<Long, List<TransactionState>>>(emptyMap())

    val subscriptionsFlow: StateFlow<Map<Long, List<TransactionState>>> = stored

    suspend fun getSubscriptions(memberId: Long): List<TransactionState>? = mutex.withLock { stored.value[memberId] }

    suspend fun saveSubscriptions(memberId: Long, subscriptions: List<TransactionState>) {
        // A new map replaces the old one on each save, so collectors see every change. Saving
        // again for a member id replaces that member's earlier list.
        mutex.withLock { stored.value = stored.value + (memberId to subscriptions) }
    }
}
