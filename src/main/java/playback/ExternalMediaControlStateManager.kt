package playback

import app.coroutines.AppSettingsRepository
import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class ExternalMediaControlStateManager(
    private val repository: AppSettingsRepository,
    externalMediaPreferencesManager: ExternalMediaPreferencesManager,
    trackSkippingManager: TrackSkippingManager,
    private val coroutineScope: CoroutineScope,
) {
    private val logger = TaggedLogger("ExternalMediaControlStateManager")

    // Each emission makes the combined state be evaluated again.
    private val mutableState = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Starts as null and is computed eagerly in coroutineScope. The onStart emission lets combine
     * produce a first value, since combine waits for every source to emit once.
     */
    val state: StateFlow<ExternalMediaMode?> =
        combine(
            externalMediaPreferencesManager.legacyState,
            trackSkippingManager.state,
            mutableState.onStart { emit(Unit) },
        ) { mode, skipState, _ ->
            return@combine updateState(mode, skipState)
        }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    internal suspend fun updateState(
        mode: ExternalMediaMode?,
        it: SkipState?
    ): ExternalMediaMode?  {
        // Only STANDARD depends on the skip state; LEGACY passes through unchanged and any other
        // mode, including null, gives null.
        val nextState: ExternalMediaMode? = when (mode) {
            ExternalMediaMode.STANDARD -> resolveMode(it)
            ExternalMediaMode.LEGACY -> ExternalMediaMode.LEGACY
            else -> null
        }

        logger.info("ExternalMediaControlMode preference updated to: $mode. Updating actual ExternalMediaControlState to: $nextState")
        return nextState
    }


    suspend fun resolveMode(it: SkipState?): ExternalMediaMode? {
        val trackSkipLimit = it?.skipLimit ?: 0
        // A positive skipLimit counts as exhausted; a missing SkipState counts as a limit of 0.
        val isTrackSkipLimitExhausted = trackSkipLimit > 0


        if (isTrackSkipLimitExhausted) {
            // While the limit is exhausted the stored flag is reset, so STANDARD is returned.
            repository.dataStore.setBoolean("hideExternalSkipWhileExhausted", false)
            return ExternalMediaMode.STANDARD
        } else {
            // Otherwise the stored flag decides: true returns null, while false or unset keeps
            // STANDARD.
            return if (repository.dataStore.getBoolean("hideExternalSkipWhileExhausted", false)) {
                    null
                } else {
                    ExternalMediaMode.STANDARD
                }
        }
    }


}
