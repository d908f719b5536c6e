/*
 * Runs one image-priming job in the background. The constructor reads the priming type, image type
 * and image key from the work input data as enum names, combines the last two into a request, and
 * builds the use case from dependencies held by the application component. doWork then calls the
 * use case once and maps its outcome to a WorkManager result, retrying failures unless the cause
 * is NoCorrespondingDataException.
 */
package com.obrezo.app.image.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obrezo.app.ObreZoApplication
import com.obrezo.usecases.image.NoCorrespondingDataException
import app.resolve.Failure as OutcomeFailure
import app.resolve.Success as OutcomeSuccess
import app.channel.state.ArtworkSize as ImageKey
import app.channel.state.CacheableImageBatchId as ImageRequest
import app.channel.state.CacheableImageType as ImageType
import imagepriming.PrimingType
import imageusecases.PrimeImageBatchUseCase
import androidx.work.ListenableWorker.Result.Failure as WorkFailure
import androidx.work.ListenableWorker.Result as WorkResult
import androidx.work.ListenableWorker.Result.Retry as WorkRetry
import androidx.work.ListenableWorker.Result.Success as WorkSuccess

class ImagePrimingWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    val primingType: PrimingType
    val imageRequest: ImageRequest
    val primeImageBatchUseCase: PrimeImageBatchUseCase

    init {
        val inputData = params.inputData
        // A missing key throws IllegalArgumentException from requireNotNull, and a string that is
        // not an exact constant name throws from valueOf, so bad input fails while the worker is
        // being built, before doWork runs.
        primingType = PrimingType.valueOf(
            requireNotNull(
                requireNotNull(
                    inputData.getString("PRIMING_TYPE_PARAM")
                ) { "PRIMING_TYPE_PARAM is required" }
            )
        )
        val imageType = ImageType.valueOf(
            requireNotNull(
                requireNotNull(inputData.getString("IMAGE_TYPE_PARAM")) { "IMAGE_TYPE_PARAM is required" }
            )
        )
        val imageKey = ImageKey.valueOf(
            requireNotNull(
                requireNotNull(inputData.getString("IMAGE_KEY_PARAM")) { "IMAGE_KEY_PARAM is required" }
            )
        )
        imageRequest = ImageRequest(imageType, imageKey)

        // The cast requires the application context to be an ObreZoApplication.
        val component = (appContext as ObreZoApplication).appComponent
        // A new use case is built for each worker instance from the player controller, UI state
        // and session manager the component provides.
        primeImageBatchUseCase = PrimeImageBatchUseCase(
            playerController = component.playerControllerProvider.get(),
            uiState = component.uiStateProvider.get(),
            playerSession = component.sessionManagerProvider.get()
        )
    }

    override suspend fun doWork(): WorkResult {
        // The use case is suspended on directly, so cancellation of the worker's coroutine also
        // reaches it.
        return when (val result = primeImageBatchUseCase.invoke(primingType, imageRequest)) {
            is OutcomeSuccess -> WorkSuccess()
            is OutcomeFailure -> if (result.throwable is NoCorrespondingDataException) {
                WorkFailure() // do not retry on NoCorrespondingDataException
            } else {
                // Any other throwable is treated as passing, so WorkManager schedules the job
                // again under its backoff policy.
                WorkRetry()
            }
        }
    }
}
