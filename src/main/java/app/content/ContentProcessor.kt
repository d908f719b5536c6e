package app.content

/**
 * process suspends and returns whether it handled the event.
 */
interface ContentProcessor {
    val priority: Int

    suspend fun process(listenDescribable: ListenDescribable, z: Boolean): Boolean
}
