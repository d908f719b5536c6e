/*
 * Keeps one channel-to-routine pairing under a fixed key: saving writes the channel and track ids
 * as one string, and lookup returns the cached routine id only for the matching channel.
 */
package app.player.session

import app.storage.KeyValueStore

class ChannelRoutineCache(
    val store: KeyValueStore,
) {
    suspend fun getLastChannelRoutine(keyValueStore: KeyValueStore, channelId: Long): Long? {
        val key = "onlineContent.lastChannelRoutine"
        val cached = keyValueStore.getPair(
            key,
        ) as Pair<*, *>?

        if (cached != null) {
            val cachedChannelId = (cached.first as Number).toLong()
            val routineId = (cached.second as Number).toLong()
            // A different cached channel gives null, as does no entry.
            if (cachedChannelId == channelId) {
                return routineId
            }
        }
        return null
    }

    suspend fun saveChannelRoutine(channelId: Long, trackId: Long) {
        val key = "onlineContent.lastChannelRoutine"
        val value = "$channelId:$trackId"
        store.putString(key, value)
    }
}
