package playback

import app.artwork.PlayerPosition
import kotlinx.coroutines.flow.Flow

/**
 * What PerformanceMonitor reports on: position checkpoints, track events and length overrides;
 * OfflineTrackPlayedWatcher reads the checkpoints with their connectivity mode.
 */
interface PerformanceDataProducer {
    val checkpoints: Flow<CheckpointEvent>
    val trackEvents: Flow<PlaybackTrackEvent>
    val lengthOverrides: Flow<PlayerPosition?>

    /** Each checkpoint of the current track, with whether it was played in offline mode. */
    val produced: Flow<PerformanceData>
}
