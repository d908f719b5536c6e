/*
 * The loaded player state: how the content plays, its sync state and its offline flag.
 */
package app.player4

import app.access.PlayState
import app.offline.cleanup.BufferedPlayability

internal data class Data(val playState: PlayState, val syncState: BufferedPlayability, val enabledForOffline: Boolean) : PlayerState {
}
