package app.coroutine

/** The transform of a disabled producer: it takes every queue update and hands none on. */
val ConsumeAllTracksProducer: suspend (QueueUpdateBase) -> Unit = {}
