/*
 * Runs the channel-routine request as a hand-built suspend lambda whose label records the next
 * step. On the first resume, step 0 logs the request and calls the routine API, passing this
 * object as the continuation. On a later resume, step 1 receives the API result. Either way, the
 * raw Result is converted into a Result holding a RadioRoutine, and a failure's exception is
 * carried over unchanged.
 */
package app.player.session

import com.obrezo.framework.networking.dataTransferObjects.RadioRoutineDto
import app.connectivity.NetworkType
import app.mapping.toRadioRoutine
import app.resolve.Result
import app.resolve.Success
import app.resolve.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda

class GetRadioRoutineContinuation(private val dataSource: RemoteOnlineTracksDataSource,
                                  private val channelId: Long, private val allowInitialTrackStartOffset: Boolean,
                                  private val connectionClass: NetworkType,
                                  completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>?, Any?> {

    private var label = 0

    private fun Any?.throwOnFailure() {
        kotlin.Result.success(this).getOrThrow()
    }

    /**
     * Each invocation gets a fresh instance with the same captured arguments, so label starts
     * again at 0.
     */
    override fun create(completion: Continuation<Any?>) = GetRadioRoutineContinuation(
      dataSource, channelId, allowInitialTrackStartOffset, connectionClass, completion)

    /**
     * A null completion fails at !! before any request is made.
     */
    override fun invoke(completion: Continuation<Any?>?) = (create(completion!!) as GetRadioRoutineContinuation).invokeSuspend(Unit)

    @Override
    override fun invokeSuspend(result: Any?): Any? {
        val current = this.dataSource
        val channelId = this.channelId
        // The API receives the network type's value property, while the log line prints the whole
        // object.
        val partnerKey = this.connectionClass.value
        val allowOffset = this.allowInitialTrackStartOffset
        val coroutineSuspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        var outcome = result
        when (label) {
            0 -> {
                result.throwOnFailure()
                current.logger.info("getRadioRoutine(channelId=$channelId, allowInitialTrackStartOffset=$allowOffset, connectionClass=$connectionClass)")
                label = 1
                outcome = current.api.getChannelRoutine(channelId, allowOffset, partnerKey, this)
                // On suspension the API resumes this object later; the call then lands in branch 1
                // with the response as result.
                if (outcome == coroutineSuspended) return coroutineSuspended
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        val wrapped = outcome as Result<RadioRoutineDto>
        return when (wrapped) {
            is Success -> Success(wrapped.value.toRadioRoutine())
            is Failure -> Failure(wrapped.exception)
        }
    }
}
