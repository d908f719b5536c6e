package app.filters

import kotlinx.coroutines.flow.StateFlow

/** Whether the cached channel data has passed its first consistency check and may be read. */
interface ChannelStateSource {
    val state: StateFlow<Boolean>
}
