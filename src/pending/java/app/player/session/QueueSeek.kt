package app.player.session

/** What a queue item still has to seek to when it starts (ModernTrackPlayer.autoSeek). */
sealed interface QueueSeek

/** A seek not applied yet. */
sealed class PendingSeek(val description: String) : QueueSeek

/** Seek to a fixed position. */
data class SeekToPosition(val positionMs: Long) : PendingSeek("position $positionMs ms")

/** Seek to how long ago a scheduled (live) track started. */
object SeekToLiveOffset : PendingSeek("live offset")

/** The seek was applied or given up; it is never retried. */
object SeekCompleted : QueueSeek
