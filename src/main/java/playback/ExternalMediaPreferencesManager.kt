/*
 * Holds the preferred external media mode in a StateFlow that two paths write to. onModeChanged
 * sets the given mode directly, while a coroutine launched at construction recomputes the mode on
 * each TrackSkippingManager state, so whichever writes last wins.
 */
package playback

import app.coroutines.AppSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ExternalMediaPreferencesManager(
    val trackSkippingManager: TrackSkippingManager,
    val repository: AppSettingsRepository,
    private val coroutineScope: CoroutineScope
) {
    private val mutableLegacyState = MutableStateFlow<ExternalMediaMode?>(null)

    val legacyState: StateFlow<ExternalMediaMode?> = mutableLegacyState

    private var job: Job? = null

    /** The mode that the user chose on the external media controls screen, in force at once. */
    fun onModeChanged(mode: ExternalMediaMode) {
        mutableLegacyState.value = mode
    }

    init {
        job = coroutineScope.launch { trackSkippingManager.state.collect { resolveLegacyPreference(it) } }
    }


    private suspend fun resolveLegacyPreference(it: SkipState?) {
        // A null state or a skipCount of 0 or less forces LEGACY. Otherwise the stored
        // useLegacyExternalMediaControl flag, which defaults to false, picks LEGACY or STANDARD.
        if ((it?.skipCount ?: 0) <= 0)
            mutableLegacyState.value = ExternalMediaMode.LEGACY
        else {
            val legacyInJson =
                repository.dataStore.getBoolean("useLegacyExternalMediaControl", false)
            mutableLegacyState.value =
                if (!legacyInJson) ExternalMediaMode.STANDARD else ExternalMediaMode.LEGACY
        }
    }


}
