package preferences

import app.offline.cleanup.OfflineBufferSettings
import app.offline.cleanup.SyncNetwork
import app.playback2.ConfigRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The offline settings as stored: the networks offline content may sync over, and the buffer settings. */
class ReadPreferenceUseCase(val repository: ConfigRepositoryImpl) {

    /** Null until the settings were read from storage. */
    val allowedConnection: Flow<SyncNetwork?> get() = repository.preferencesFlow

    /** The buffer settings while both the offline mode config and the target duration are known, else null. */
    internal val bufferSettings: Flow<OfflineBufferSettings?>
        get() = repository.state.map { pair ->
            val config = pair?.first
            val target = pair?.second
            if (config != null && target != null) OfflineBufferSettings(config, target) else null
        }
}
