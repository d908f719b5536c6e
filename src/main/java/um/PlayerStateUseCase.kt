package um

import app.network.quality.KeepScreenOnNotifier

/** The player's keep-screen-on state, for the main screen. */
class PlayerStateUseCase(
    val repository: KeepScreenOnNotifier,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
