package app.mediasession

import app.mediacontrol.ExternalMediaControlStateUseCase
import playback.ExternalMediaMode
import playback.PlaybackManager
import playback.TrackSkippingManager

/**
 * A skip pressed in external controls. In the standard mode (track skipping) the track that plays
 * is skipped as the player's skip does: the skip is posted while skips are left and the player
 * moves on to the next track; a skip not taken is limited. In the legacy controls the skip is
 * limited (the controls move to the next or previous channel).
 */
class TrySkipInExternalControlsUseCase(
    private val externalMediaControlState: ExternalMediaControlStateUseCase,
    private val trackSkippingManager: TrackSkippingManager,
    private val playbackManager: PlaybackManager,
) : suspend () -> SkipResult {
    override suspend fun invoke(): SkipResult =
        when (externalMediaControlState.controlRepository.state.value) {
            ExternalMediaMode.STANDARD -> {
                val track = playbackManager.playerState.value
                if (track != null && trackSkippingManager.skip(track.id, playbackManager.playerContentManager.content.value)) {
                    playbackManager.skipTrack()
                    SkipResult.Skipped
                } else {
                    SkipResult.SkipLimited
                }
            }
            ExternalMediaMode.LEGACY -> SkipResult.SkipLimited
            else -> SkipResult.NotSupported
        }
}
