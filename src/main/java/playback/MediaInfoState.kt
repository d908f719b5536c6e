/*
 * Mirrors the info stream's render state in a flow seeded at construction. It refreshes only when
 * updateAction is invoked.
 */
package playback

import kotlinx.coroutines.flow.MutableStateFlow
import playbackinfo.PlaybackInfoCache

class MediaInfoState internal constructor(
    val infoStream: PlaybackInfoCache,
) {

    var isActive: Boolean = false
    val state = MutableStateFlow(infoStream.getRenderState())
    val updateAction: () -> Unit = { state.value = infoStream.getRenderState() }
}
