package app.queue

/** An item of the playback queue; it rides on a media item as its tag. */
interface QueueItem
