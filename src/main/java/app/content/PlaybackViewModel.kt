package app.content

/**
 * The manager that hands listen and interaction events (likes, follows, tune-ins) to the
 * content processors: each processor registers itself, and [refresh] offers an event to them,
 * highest priority first, until one handles it. Its other members come with the files that call
 * them.
 */
class PlaybackViewModel {
    private val processors = mutableListOf<ContentProcessor>()

    fun register(processor: ContentProcessor) {
        synchronized(processors) {
            processors += processor
            processors.sortByDescending { it.priority }
        }
    }

    suspend fun refresh(event: ListenDescribable) {
        for (processor in synchronized(processors) { processors.toList() }) {
            if (processor.process(event, true)) return
        }
    }
}
