package app.imagepriming

import androidx.work.WorkManager
import kotlinx.coroutines.flow.first

/**
 * Holds the WorkManager that runs the "ImagePrimingWork" unique work, so a preempted refresh can
 * cancel it.
 */
class ImagePrimingScheduler(val workManager: WorkManager) {

    /** Waits until every request of the "ImagePrimingWork" chain has finished (succeeded, failed or cancelled). */
    suspend fun awaitCompletion() {
        workManager.getWorkInfosForUniqueWorkFlow("ImagePrimingWork").first { infos -> infos.all { it.state.isFinished } }
    }
}
