package playback

/**
 * Combines the latest external media mode and skip state into the manager's updated state.
 */
class StateCoroutine(private val manager: ExternalMediaControlStateManager) :
    suspend (ExternalMediaMode?, SkipState?, Unit) -> Any? {
    /**
     * The Unit argument is ignored. The result is whatever updateState returns.
     */
    override suspend fun invoke(info: ExternalMediaMode?, session: SkipState?, unit: Unit): Any? =
        manager.updateState(info, session)
}
