/*
 * Stores the keep-screen-on flag under the "keepScreenOn" key, then notifies each subscriber with
 * the new value.
 */
package app.network.quality

import app.coroutines.AppSettingsRepository

class KeepScreenOnNotifier(val keepScreenOnRepository: AppSettingsRepository) {

    /**
     * The list is read-only, so adding a listener means assigning a new list; publish iterates
     * whichever list is current.
     */
    var subscribers = listOf<(Boolean) -> Unit>()

    suspend fun publish(keepScreenOn: Boolean) {
        keepScreenOnRepository.dataStore.setBoolean("keepScreenOn", keepScreenOn)
        subscribers.forEach { it(keepScreenOn) }
    }
}
