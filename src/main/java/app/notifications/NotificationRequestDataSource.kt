package app.notifications

import app.storage.KeyValueStore
import requests.RequestInterval

/**
 * Keeps the push notification request state in the given key-value store.
 */
class NotificationRequestDataSource(
    val keyValueStore: KeyValueStore
) {
    /** Records the outcome of the last push notification sync. */
    suspend fun update(interval: RequestInterval) {
        keyValueStore.putString(KEY_INTERVAL, interval.name)
    }

    companion object {
        const val KEY_INTERVAL = "notificationRequestInterval"
    }
}
