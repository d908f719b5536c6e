package preferences

import app.offline.cleanup.SyncNetwork
import app.playback2.ConfigRepositoryImpl
import org.joda.time.Duration

/** Loads the stored offline settings, and saves the ones the member picks. Every variant keeps the same repository. */
class PreferenceUseCase(
    val repository: ConfigRepositoryImpl,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    /** Reads the sync network and the target duration from storage into the settings' flows. */
    suspend fun load() = repository.localPreferencesSource.updateTargetDuration()

    suspend fun save(network: SyncNetwork) = repository.localPreferencesSource.saveSyncNetwork(network)

    suspend fun save(targetDuration: Duration) = repository.localPreferencesSource.saveTargetDuration(targetDuration)
}
