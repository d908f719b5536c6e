package keyvalue

/** The key-value store the graph hands out, over the key-value persistence it is built on. */
class KeyValueStore(persistence: app.storage.KeyValueStore) : app.storage.KeyValueStore by persistence
