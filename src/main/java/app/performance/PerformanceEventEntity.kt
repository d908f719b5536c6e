package app.performance

/** A row of `PerformanceEventEntity`: one audio performance event kept until it is sent. */
data class PerformanceEventEntity(
    val appVersion: String,
    val audioToken: String,
    val trackId: Long,
    val channelId: Long?,
    val playlistId: Long?,
    val contentPurpose: String,
    val action: String,
    val eventTimestampMs: Long,
    val recordedAt: Long,
    val id: Long
)
