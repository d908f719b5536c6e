package com.obrezo.framework.storage.offlineListening

/** Overall offline download progress: unplayed downloaded seconds against the target seconds. */
data class DownloadProgressDurations(
    val overallPlayableUnplayedDurationSeconds: Long,
    val overallTargetDurationSeconds: Long
)
