package app.imagepriming

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.await
import androidx.work.workDataOf
import app.channel.state.ImagePrimingProfile
import app.channel.state.ImagePrimingTarget
import com.obrezo.app.image.workers.ImagePrimingWorker
import imagepriming.PrimingType

/**
 * A profile's image caches as WorkManager runs them: each batch of the profile is one expedited
 * ImagePrimingWorker request (tagged with the profile's key), chained one after another under the
 * unique "ImagePrimingWork", which replaces a chain still queued; the refresh waits for the chain.
 */
class ImagePrimingWorkTarget(
    private val scheduler: ImagePrimingScheduler,
    private val profile: ImagePrimingProfile,
) : ImagePrimingTarget {
    override suspend fun forceRefreshCache() {
        val requests = profile.batches.map { batch ->
            OneTimeWorkRequestBuilder<ImagePrimingWorker>()
                .setConstraints(Constraints(requiredNetworkType = NetworkType.CONNECTED))
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(workDataOf(
                    "PRIMING_TYPE_PARAM" to PrimingType.FORCE_REFRESH.name,
                    "IMAGE_TYPE_PARAM" to batch.imageType.name,
                    "IMAGE_KEY_PARAM" to batch.imageKey.name,
                ))
                .addTag(profile.key)
                .build()
        }
        var chain = scheduler.workManager.beginUniqueWork("ImagePrimingWork", ExistingWorkPolicy.REPLACE, requests.first())
        for (request in requests.drop(1)) chain = chain.then(request)
        chain.enqueue().await()
        scheduler.awaitCompletion()
    }
}
