package app.data.sync

import app.offline.cleanup.OfflineModeConfig
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.DateTime

/**
 * The offline mode config kept on this device. Implemented by
 * [LocalOfflineModeConfigDataSourceImpl]; ConfigRepositoryImpl and the suspend frames of this
 * package call through it.
 */
interface LocalOfflineModeConfigDataSource {
    val configState: StateFlow<OfflineModeConfig?>

    suspend fun fetchConfig(): OfflineModeConfig?

    suspend fun loadConfigFromStore()

    suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime)

    suspend fun refresh()

    suspend fun isFresh(currentTime: DateTime): Boolean
}
