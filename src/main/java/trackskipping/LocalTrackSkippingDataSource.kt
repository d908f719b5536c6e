package trackskipping

import kotlinx.coroutines.flow.MutableStateFlow
import playback.SkipState

/** The member's skip allowance kept on the device; null until one is known. */
class LocalTrackSkippingDataSource {
    val skipState = MutableStateFlow<SkipState?>(null)
}
