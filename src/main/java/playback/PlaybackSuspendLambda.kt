/*
 * Collect player content and user context into ContextChangeListener with indices 0 and 1.
 */
package playback

suspend fun MediaInfoMonitor.collectPlayerContent() {
    (infoProducer as PlaybackManager).playerContentManager.content.collect(ContextChangeListener(this, 0))
}

suspend fun MediaInfoMonitor.collectUserContext() {
    userContextFlow.collect(ContextChangeListener(this, 1))
}
