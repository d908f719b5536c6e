package playback

/** What the player reports at each checkpoint: whether it plays in offline mode, and the media it is on. */
data class PerformanceData(val isOfflineMode: Boolean, val currentMedia: CheckpointEvent?)
