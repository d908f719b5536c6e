/*
 * Keeps offline mode config and settings as hot state. Local config and the stored target duration
 * combine into a target buffer duration, which is then paired with the config in state. Both
 * derived flows start eagerly in the given scope and hold null until their sources emit.
 * fetchRemoteConfig pulls config on the remote dispatcher and saves it locally with the current
 * time. It falls back to the local source's own fetch when the remote call fails and nothing is
 * stored.
 */
package app.playback2

import config.ConfigRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.offline.cleanup.OfflineModeConfig
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import time.TimeManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import org.joda.time.DateTime
import org.joda.time.Duration

class ConfigRepositoryImpl(
    val localPreferencesSource: OfflineModeSettings,
    val localConfigSource: LocalOfflineModeConfigDataSource,
    val remoteConfigSource: ApiAndDispatcherPair,
    val timeManager: TimeManager,
    coroutineScope: EmptyContextProvider
) : ConfigRepository {

    val configFlow = localConfigSource.configState
    val preferencesFlow = localPreferencesSource.allowSyncViaWifiOnly
    /**
     * combine emits only after both flows have emitted, so this stays null until the first config
     * and duration arrive.
     */
    val targetBufferDurationFlow = combine(configFlow, localPreferencesSource.targetDuration, ResolveStatusLambda(0, null, null) as suspend (OfflineModeConfig?, Duration?) -> Duration?)
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Each config is paired with the latest buffer duration, and either half may be null.
     */
    val state =
        combine(configFlow, targetBufferDurationFlow) { config, settings -> config to settings }
            .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    /**
     * Reloads both local sources, config before settings, without contacting the remote source.
     */
    suspend fun refreshConfig() {
        localConfigSource.refresh()
        localPreferencesSource.reloadSettings()
    }

    suspend fun fetchRemoteConfig(): Result<Unit> {
        // The call suspends until the fetch finishes on the pair's own dispatcher.
        val result = withContext(remoteConfigSource.dispatcher) { remoteConfigSource.fetchConfig() }
        if (result is Success) {
            val config = result.value
            // A successful fetch with a null value saves nothing and only calls refresh.
            if (config != null) {
                localConfigSource.saveConfig(config, timeManager.clock.now())
            } else {
                localConfigSource.refresh()
            }
        }
        // if we don't have local config then also fetch
        if (result is Failure && localConfigSource.configState.value == null) {
            localConfigSource.fetchConfig()
        }
        // Only the outcome is returned: the fetched config is dropped, and a failure keeps its
        // throwable.
        return when (result) {
            is Success -> Success(Unit)
            is Failure -> Failure(result.throwable)
        }
    }

    override suspend fun isFresh(currentTime: DateTime) = localConfigSource.isFresh(currentTime)
}
