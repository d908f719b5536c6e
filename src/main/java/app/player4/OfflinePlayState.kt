package app.player4

import app.access.PlayState
import app.offline.cleanup.BufferedPlayability

/**
 * What the offline sync dialog shows: the play button's state, the content's offline sync state,
 * and whether the content is enabled for offline listening.
 */
data class OfflinePlayState(
    val playState: PlayState,
    val syncState: BufferedPlayability,
    val enabledForOffline: Boolean,
)
