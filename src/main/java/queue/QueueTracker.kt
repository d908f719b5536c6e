package queue

import kotlinx.coroutines.flow.MutableStateFlow

/** Flags the player raises for the queue's watchers. */
class QueueTracker {
    /** Set false then true each time the head of the queue starts. */
    val trackStarted = MutableStateFlow(false)

    /** Follows whether the player is playing; pulsed when a ready track is auto-seeked. */
    val playbackActive = MutableStateFlow(false)
}
