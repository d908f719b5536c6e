/*
 * Persists the display-now-playing-info flag to the settings data store, then hands the same value
 * to every registered subscriber callback.
 */
package app.network.quality

import app.coroutines.AppSettingsRepository

class DisplayNowPlayingInfoNotifier(val displayNowPlayingInfoRepository: AppSettingsRepository) {

    var subscribers = listOf<(Boolean) -> Unit>()

    suspend fun publish(displayNowPlayingInfo: Boolean) {
        displayNowPlayingInfoRepository.dataStore.setBoolean("displayNowPlayingInfo", displayNowPlayingInfo)
        // Callbacks run in list order on the caller's coroutine, and an exception from one stops
        // the rest.
        subscribers.forEach { it(displayNowPlayingInfo) }
    }
}
