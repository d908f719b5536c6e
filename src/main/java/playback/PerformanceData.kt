package playback

/** A checkpoint of the current media, and whether the app was in offline mode when it was reached. */
data class PerformanceData(val isOfflineMode: Boolean, val currentMedia: CheckpointEvent?)
