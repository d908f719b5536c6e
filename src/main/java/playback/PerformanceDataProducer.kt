package playback

import app.artwork.PlayerPosition
import kotlinx.coroutines.flow.Flow

/** What PerformanceMonitor reports on: position checkpoints, track events and length overrides; and each checkpoint with the connectivity it is played in. */
interface PerformanceDataProducer {
    val checkpoints: Flow<CheckpointEvent>
    val trackEvents: Flow<PlaybackTrackEvent>
    val lengthOverrides: Flow<PlayerPosition?>
    val produced: Flow<PerformanceData>
}
