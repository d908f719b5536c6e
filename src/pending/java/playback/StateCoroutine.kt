package playback

import session.SessionInfo

/**
 * Combines the latest playback and session values into the manager's updated state.
 */
class StateCoroutine(private val manager: ExternalMediaControlStateManager) :
    suspend (PlaybackInfo, SessionInfo, Unit) -> Any? {
    /**
     * The Unit argument is ignored. The result is whatever updateState returns.
     */
    override suspend fun invoke(info: PlaybackInfo, session: SessionInfo, unit: Unit): Any? =
        manager.updateState(info, session)
}
