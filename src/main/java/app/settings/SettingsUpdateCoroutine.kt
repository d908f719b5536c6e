/*
 * Writes one boolean, fixed at construction, to one of three settings stores; callers choose the
 * store by calling the matching suspend method. Go-to-detail writes its key straight to the data
 * store.
 */
package app.settings

import app.coroutines.AppSettingsRepository

class SettingsUpdateCoroutine(private val viewModel: SettingsViewModel,
                              val state: Boolean) {

    suspend fun setGoToDetailOnTuneIn() {
        (viewModel.setGoToDetailOnTuneInUseCase.target as AppSettingsRepository).dataStore.setBoolean("goToDetailOnTuneIn", state)
    }

    suspend fun setKeepScreenOn() {
        // The preference is stored as the inverse of the given state
        viewModel.setKeepScreenOnUseCase.screenSettings.publish(!state)
    }

    /**
     * The state is published unchanged, unlike setKeepScreenOn.
     */
    suspend fun setDisplayNowPlayingInfo() {
        viewModel.setDisplayNowPlayingInfoUseCase.repository.publish(state)
    }

}
