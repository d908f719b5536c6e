/*
 * Caches the offline mode config in memory, backed by a JSON string in the key-value store, and
 * publishes each change on configState. The first fetchConfig loads from storage under the mutex.
 * saveConfig and refresh overwrite or clear the store and the freshness record, then mark the
 * cache synced so that later fetches skip storage.
 */
package app.data.sync

import app.log.TaggedLogger
import app.offline.cleanup.OfflineModeConfig
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import com.squareup.moshi.JsonAdapter
import app.subscription.FreshServerTimeCache as DataFreshness
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mapping.toOfflineModeConfig
import org.joda.time.DateTime
import app.storage.KeyValueStore

internal class LocalOfflineModeConfigDataSourceImpl(
    private val keyValueStore: KeyValueStore,
    private val configDtoJsonAdapter: JsonAdapter<OfflineModeConfigDto?>,
    private val dataFreshness: DataFreshness,
) : LocalOfflineModeConfigDataSource {

    private val logger = TaggedLogger("LocalOfflineModeConfigDataSourceImpl")
    /**
     * Starts as null, so collectors see null before any load, just as they would for an absent
     * config.
     */
    private val configFlow = MutableStateFlow<OfflineModeConfig?>(null)
    override val configState = configFlow
    private val mutex = Mutex()
    private var currentConfig: OfflineModeConfig? = null
    /**
     * Once this is true, fetchConfig never reads storage again.
     */
    private var configSynced: Boolean = false

    override suspend fun fetchConfig(): OfflineModeConfig? {
        // The lock ensures that concurrent first calls load from storage only once.
        mutex.withLock {
            if (!configSynced) {
                loadConfigFromStore()
                configSynced = true
                configFlow.emit(currentConfig)
            }
        }
        return currentConfig
    }

    override suspend fun loadConfigFromStore() {
        // A missing key returns without touching currentConfig.
        val jsonString = keyValueStore.get(STORAGE_KEY) ?: return

        // A config that cannot be parsed is dropped
        val config = try {
            // A null parse result also yields no config. A bad string stays in storage, but it is
            // read only once.
            configDtoJsonAdapter.fromJson(jsonString)?.toOfflineModeConfig()
        } catch (e: Exception) {
            logger.errorWithThrowable("Error parsing JSON for offline mode config: $jsonString", e)
            null
        }

        currentConfig = config
    }

    override suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime) {
        mutex.withLock {
            currentConfig = config
            if (config != null) {
                // Each duration is truncated to whole seconds, so 90,500 ms is stored as 90.
                val dto = OfflineModeConfigDto(
                    bufferMinSeconds = config.bufferMinDuration.standardSeconds.toInt(),
                    bufferMaxSeconds = config.bufferMaxDuration.standardSeconds.toInt(),
                    bufferDefaultSeconds = config.bufferDefaultDuration.standardSeconds.toInt(),
                )

                keyValueStore.put(STORAGE_KEY, configDtoJsonAdapter.toJson(dto))
                dataFreshness.updateFreshTime(currentTime, null)
            } else {
                keyValueStore.remove(STORAGE_KEY)
                dataFreshness.clearCache()
            }
            configSynced = true
        }
        // The new value is emitted after the lock is released.
        configFlow.emit(config)
    }

    override suspend fun isFresh(currentTime: DateTime): Boolean {
        return dataFreshness.restore(currentTime)
    }

    override suspend fun refresh() {
        mutex.withLock {
            currentConfig = null
            keyValueStore.remove(STORAGE_KEY)
            dataFreshness.clearCache()
            // Marking the cache synced makes later fetches return null instead of reloading from
            // storage.
            configSynced = true
        }
        configFlow.emit(null)
    }

    companion object {
        private const val STORAGE_KEY = "offlineModeConfig"
    }
}
