package reporting

import app.channel.state.SourceType
import app.performance.PerformanceEventEntity
import com.obrezo.framework.networking.dataTransferObjects.AudioPerformanceEventDto

/**
 * One performance event of a played track: [timeIntoTrackMs] is the position in the track,
 * [timestampMs] the wall-clock time it was recorded at.
 */
data class PerformanceEvent(
    val id: Long,
    val appVersion: String,
    val audioToken: String,
    val trackId: Long,
    val channelId: Long?,
    val playlistId: Long?,
    val sourceType: SourceType,
    val eventType: EventType,
    val timeIntoTrackMs: Long,
    val timestampMs: Long,
) {
    fun toEntity(): PerformanceEventEntity = PerformanceEventEntity(
        appVersion, audioToken, trackId, channelId, playlistId, sourceType.value, eventType.action,
        timeIntoTrackMs, timestampMs, id,
    )
}

/** The stored row as performance_events receives it. */
fun PerformanceEventEntity.toDto(): AudioPerformanceEventDto = AudioPerformanceEventDto(
    appVersion, audioToken, trackId, channelId, playlistId, contentPurpose, action, eventTimestampMs,
)
