package app.settings

import app.resolve.Success

/**
 * Shows the member's preferred cellular and Wi-Fi qualities on the settings screen; while either
 * can't be had, the rows keep their spinners.
 */
suspend fun SettingsViewModel.loadCurrentSelectedCellularQuality() {
    val repository = audioQualityRepository.repository
    val cellular = repository.getPreferredCellularQuality() as? Success ?: return
    val wifi = repository.getPreferredWifiQuality() as? Success ?: return
    mutableAccountState.value = AudioQualitySettingsInfo(cellular.value, wifi.value)
}
