package app.player.session

/** What the player shows as a queued track's length (see [TrackDurationState]). */
sealed interface DurationState

/** A live (scheduled) track: its length is not shown. */
object LiveDuration : DurationState

/** A track whose length is known, in milliseconds. */
data class KnownDuration(val millis: Long) : DurationState

/** A track with no known length. */
object UnknownDuration : DurationState
