package app.settings

import analytics.CleverTapLogger
import playback.ExternalMediaMode
import playback.ExternalMediaPreferencesManager

/**
 * TaggedPair's kind-17 role (the external media preferences manager and the push analytics), which
 * R8 merged into the TaggedPair bag (it waits): the external media controls screen's mode choice.
 */
class ExternalMediaModeSetter(
    val manager: ExternalMediaPreferencesManager,
    val pushAnalytics: CleverTapLogger,
) {
    suspend fun setExternalMediaMode(mode: ExternalMediaMode) {
        val skipState = manager.trackSkippingManager.state.value
        // Standard mode is only taken while skips are allowed; the stored flag is true only for
        // LEGACY. The analytics event fires even when nothing was stored.
        if (mode != ExternalMediaMode.STANDARD || (skipState?.skipCount ?: 0) > 0) {
            manager.onModeChanged(mode)
            manager.repository.dataStore.setBoolean("useLegacyExternalMediaControl", mode == ExternalMediaMode.LEGACY)
        }
        when (mode) {
            ExternalMediaMode.STANDARD -> pushAnalytics.logEvent("Standard Media Controls Selected")
            ExternalMediaMode.LEGACY -> pushAnalytics.logEvent("Legacy Media Controls Selected")
            else -> Unit
        }
    }
}
