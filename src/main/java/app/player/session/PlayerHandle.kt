package app.player.session

import kotlinx.coroutines.CoroutineDispatcher

/** The player wrapper with the dispatcher every call on it must run on. */
class PlayerHandle(val wrapper: TrackPlaylistManager, val dispatcher: CoroutineDispatcher)
