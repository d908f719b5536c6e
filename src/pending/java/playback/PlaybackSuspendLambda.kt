package playback

/**
 * Each collect suspends until its flow completes, so run each one in its own coroutine.
 */
suspend fun MediaInfoMonitor.collectPlayerContent() {
    playbackManager.playerContentManager.content.collect(PlayerContentLambda(this))
}

suspend fun MediaInfoMonitor.collectUserContext() {
    userContextFlow.collect(UserContextLambda(this))
}
