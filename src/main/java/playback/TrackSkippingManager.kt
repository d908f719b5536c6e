package playback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Publishes the skip rules in force; null until a ruleset is known. Writers set the value through
 * the MutableStateFlow behind state.
 */
class TrackSkippingManager {
    val state: StateFlow<SkipState?> = MutableStateFlow(null)
}
