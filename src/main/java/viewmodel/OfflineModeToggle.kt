package viewmodel

import kotlinx.coroutines.CoroutineScope

/** The connectivity bar's offline mode switch: the connectivity mode manager turns offline mode on or off. */
class OfflineModeToggle(
    private val owner: SessionViewModel,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.onUserConnectivityModeUpdateUseCase.connectivityModeManager.setOfflineModeEnabled(enabled)
    }
}
