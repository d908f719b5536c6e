package app.coroutine

/** ContentTracksController's name for a content's track producer, whatever content it plays. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ContentTracksProducer<T> = TrackProducer
