/*
 * Keeps an OfflineState LiveData in step with two sources, and kind picks the source. Kind 0 takes
 * a ChannelsState value, and any other kind takes a connectivity mode. Each branch reads the other
 * source from the view model. The result is UNAVAILABLE when offline, when there is no saved
 * state, or when the state holds no content item.
 */
package app.channel.follow

import androidx.lifecycle.MediatorLiveData
import app.connectivity2.OfflineMode
import app.edit.OfflineState

class ChannelStateUpdater<T>(
    private val state       : MediatorLiveData<OfflineState>,
    private val viewModel   : ChannelsViewModel2,
    private val kind  : Int
) : (T) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: T) {
        when (kind) {
            // Source: channels state changed
            0 -> {
                val savedState = value as ChannelsState
                state.value = if (ChannelsViewModel2.containsContentItem(savedState) && viewModel.connectivityMode.value !is OfflineMode) {
                    // When the state becomes available, UNAVAILABLE turns into OFF, but an
                    // existing ON or OFF is kept, so edit mode survives a refresh.
                    if (state.value == OfflineState.UNAVAILABLE) OfflineState.OFF else state.value
                } else {
                    OfflineState.UNAVAILABLE
                }
            }
            // Source: connectivity mode changed
            else -> {
                val isOffline = value is OfflineMode
                val savedState = viewModel.savedState.value
                // A null saved state counts as unavailable, the same as being offline.
                state.value = if (isOffline || savedState == null || !ChannelsViewModel2.containsContentItem(savedState)) {
                    OfflineState.UNAVAILABLE
                } else {
                    if (state.value == OfflineState.UNAVAILABLE) OfflineState.OFF else state.value
                }
            }
        }
    }
}
