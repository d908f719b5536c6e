package app.settings

import app.network.quality.NetworkSettingsGroup
import app.networksettings.CachedNetworkSettings
import app.networksettings.NetworkSettingsFetcher
import app.resolve.Result
import app.resolve.Success
import config.BuildType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.joda.time.DateTime

/**
 * The "mobile" network settings group: fetched from the service on first use, then served from the
 * local holder. A failed fetch is returned and tried again on the next read.
 */
class NetworkSettingsRepository(
    val buildType: BuildType,
    private val localSource: CachedNetworkSettings,
    private val remoteSource: NetworkSettingsFetcher,
) {
    private val mutex = Mutex()

    suspend fun getSettingsGroup(): Result<NetworkSettingsGroup> = mutex.withLock {
        localSource.step() as? Success ?: remoteSource.step().also { fetched ->
            if (fetched is Success) {
                localSource.networkSettingsGroup = fetched.value
                localSource.lastUpdated = DateTime.now()
            }
        }
    }

    /** The setting under [key] read as a boolean; null when the group can't be had or holds no such setting. */
    suspend fun getBoolean(key: String): Boolean? =
        (getSettingsGroup() as? Success)?.value?.settings?.find { it.key == key }?.value?.toBooleanStrictOrNull()

    /** The parallel-stream check runs unless the server's settings turn it off. */
    suspend fun isParallelStreamingCheckEnabled(): Boolean = getBoolean("parallel_streaming_check_enabled") != false
}
