package app.mediasession

import app.mediacontrol.ExternalMediaControlStateUseCase
import playback.ExternalMediaMode

/**
 * A skip pressed in external controls. The player skips no tracks itself, so nothing is skipped
 * here: in the legacy controls the skip is limited (the controls move to the next or previous
 * channel); in the standard mode a track skip is not supported.
 */
class TrySkipInExternalControlsUseCase(
    private val externalMediaControlState: ExternalMediaControlStateUseCase,
) : suspend () -> SkipResult {
    override suspend fun invoke(): SkipResult =
        when (externalMediaControlState.controlRepository.state.value) {
            ExternalMediaMode.LEGACY -> SkipResult.SkipLimited
            else -> SkipResult.NotSupported
        }
}
