/*
 * Exposes MeasurementManager operations as ListenableFuture results. Each method starts a
 * coroutine with async on a new CoroutineScope bound to Dispatchers.Default, then converts the
 * Deferred with CoroutineFutures.asListenableFuture. Source and trigger registration run through
 * task objects built from this facade and the arguments. The web registration, deletion and status
 * calls invoke the manager directly inside the block.
 */
package measurement

import android.net.Uri
import android.view.InputEvent

import adservices.DeletionRequest
import adservices.MeasurementManager
import adservices.WebSourceRegistrationRequest
import adservices.WebTriggerRegistrationRequest

import app.compose.text.ResumableCoroutine
import app.content.SuspendTaskRunner

import concurrent.CoroutineFutures
import concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementFacade(
    @JvmField val mMeasurementManager: MeasurementManager
) {

    /**
     * The block is a SuspendTaskRunner holding this facade, the uri and the optional event. The
     * method returns a future at once rather than waiting for registration to finish.
     */
    fun registerSource(attributionSource: Uri, event: InputEvent?): ListenableFuture<Any?> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async(
                block = SuspendTaskRunner(this, attributionSource, event, null, 10)
            )
        )
    }

    fun registerTrigger(trigger: Uri): ListenableFuture<Any?> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async(
                block = ResumableCoroutine(this, trigger, null, 12)
            )
        )
    }

    fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerWebSource(request)
                // The block ends with Unit, so the future completes with Unit whatever the manager
                // call returns.
                Unit
            }
        )
    }

    fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerWebTrigger(request)
                Unit
            }
        )
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.deleteRegistrations(deletionRequest)
                Unit
            }
        )
    }

    /**
     * Unlike the Unit methods, this future completes with the manager's own status value.
     */
    fun getMeasurementApiStatus(): ListenableFuture<Any?> {
        return CoroutineFutures.asListenableFuture(
            CoroutineScope(Dispatchers.Default).async { mMeasurementManager.getMeasurementApiStatus() }
        )
    }
}
