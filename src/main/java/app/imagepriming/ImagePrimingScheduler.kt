package app.imagepriming

import androidx.work.WorkManager

/**
 * Holds the WorkManager that runs the "ImagePrimingWork" unique work, so a preempted refresh can
 * cancel it.
 */
class ImagePrimingScheduler(val workManager: WorkManager)
