package playback

import app.artwork.PlayerPosition
import kotlinx.coroutines.flow.Flow

/** What PerformanceMonitor reports on: position checkpoints, track events and length overrides. */
interface PerformanceDataProducer {
    val checkpoints: Flow<CheckpointEvent>
    val trackEvents: Flow<PlaybackTrackEvent>
    val lengthOverrides: Flow<PlayerPosition?>
}
