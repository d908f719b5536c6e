package app.notifications

import app.storage.KeyValueStore

/**
 * Keeps the push notification request state in the given key-value store.
 */
class NotificationRequestDataSource(
    val keyValueStore: KeyValueStore
)
