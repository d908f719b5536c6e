/*
 * Bundles the track playlist manager with a coroutine dispatcher so they are passed around
 * together.
 */
package app.player.session

import kotlinx.coroutines.CoroutineDispatcher

class PlayerContext(val player: TrackPlaylistManager, val playerCoroutineDispatcher: CoroutineDispatcher)
