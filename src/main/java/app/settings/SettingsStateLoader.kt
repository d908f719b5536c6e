/*
 * Reads three boolean preferences from data stores reached through the view model's use cases and
 * writes each into one of the view model's mutable state holders. Each key defaults to true when
 * it was never stored.
 */
package app.settings

import app.coroutines.AppSettingsRepository

class SettingsStateLoader(private val viewModel: SettingsViewModel) {

    suspend fun loadDisplayNowPlayingInfo() {
        viewModel.mutableDownloadState.value = viewModel.shouldDisplayNowPlayingInfoUseCase.repository.displayNowPlayingInfoRepository.dataStore.getBoolean("displayNowPlayingInfo", true)
    }

    suspend fun loadGoToDetailOnTuneIn() {
        viewModel.mutableNotificationState.value = (viewModel.shouldGoToDetailOnTuneInUseCase.target as AppSettingsRepository).dataStore.getBoolean("goToDetailOnTuneIn", true)
    }

    /**
     * With nothing stored, the default true makes the live value false.
     */
    suspend fun loadKeepScreenOn() {
        // The live value holds the inverse of the stored preference
        viewModel.mutableLanguageState.value = !viewModel.shouldKeepScreenOnUseCase.screenSettings.keepScreenOnRepository.dataStore.getBoolean("keepScreenOn", true)
    }

}
