package app.settings

import app.network.quality.NetworkQualityRepository
import app.network.quality.NetworkType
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

/**
 * Lists the qualities that the quality screen's network type offers, with the member's preferred
 * one selected; Wi-Fi has no disabled option. While either can't be had, the list stays empty.
 */
suspend fun QualitySettingsSelectorViewModel.loadQualitySettings() {
    val repository = qualityRepository.repository
    val cellular = NetworkType.fromValue(networkType) == NetworkType.CELLULAR
    val available = (if (cellular) repository.fetchCellularSettings() else repository.fetchDefaultSettings()) as? Success ?: return
    val selected = (if (cellular) repository.getPreferredCellularQuality() else repository.getPreferredWifiQuality()) as? Success ?: return
    val options = if (cellular) available.value else available.value.filter { it.id != NetworkQualityRepository.DISABLED.id }
    mutableQualityState.value = QualitySettingsInfo(selected.value, options)
}
