/*
 * A single suspend-lambda class whose index selects one of six coroutine bodies over the captured
 * object. Each body is a resumable state machine keyed by label. create builds a fresh copy with
 * the same captured value, and invoke runs invokeSuspend on that copy. Body 0 calls
 * DrawableRes.prime, body 1 loops over a Station's signals and pending task, and body 2 collects a
 * flow built around a SliderViewModel. Body 3 stores a boolean preference and then sends an event,
 * and bodies 4 and 5 collect update flows into EventHandler collectors.
 */
package app.border

import app.paywall.ResumableBlock
import app.coroutine.ChildScopeRunner
import callbacks.FrameCallback
import collectors.FlowCollectorAdapter
import playback.ExternalMediaControlStateManager
import playback.ExternalMediaPreferencesManager
import resources.DrawableRes
import steps.BlockStep
import tasks.TaskRunner
import app.player.session.EventHandler
import app.settings.ExternalMediaPreferencesViewModel

class DispatchSuspendLambda(
    val index: Int,
    val captured: Any,
    completion: ox.a_2?
) : qx.i_2(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The value argument is ignored. Any index other than 0 through 4, negatives included, becomes
     * 5.
     */
    override fun create(value: Any?, completion: ox.a_2): ox.a_2 {
        return when (index) {
            0 -> DispatchSuspendLambda(0, captured, completion)
            1 -> DispatchSuspendLambda(1, captured, completion)
            2 -> DispatchSuspendLambda(2, captured, completion)
            3 -> DispatchSuspendLambda(3, captured, completion)
            4 -> DispatchSuspendLambda(4, captured, completion)
            else -> DispatchSuspendLambda(5, captured, completion)
        }
    }

    /**
     * p2 must be an ox.a_2, or the cast throws. Body 1's result is replaced by
     * COROUTINE_SUSPENDED, while every other index returns what its body returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val created = create(p1, p2 as ox.a_2) as DispatchSuspendLambda
        return when (index) {
            0 -> created.invokeSuspend(Unit)
            1 -> {
                created.invokeSuspend(Unit)
                px.a_2.COROUTINE_SUSPENDED
            }
            else -> created.invokeSuspend(Unit)
        }
    }

    /**
     * Each copy has its own label starting at 0. It is set just before each suspending call, so a
     * resume enters the branch that follows that call.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = px.a_2.COROUTINE_SUSPENDED
        when (index) {
            0 -> {
                when (label) {
                    0 -> {
                        kx.n_2.b(result)
                        val profile = captured as ImagePrimingProfile
                        label = 1
                        // If prime returns without suspending, the body finishes at once with Unit
                        // instead of waiting for a resume at label 1.
                        if (DrawableRes.prime(profile, null, this) === suspended) return suspended
                    }
                    1 -> kx.n_2.b(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                val station = captured as Station
                // Says whether to wait on signals before entering the loop. A resume after a
                // signal (label 1) clears it and goes straight into the loop.
                var awaitSignal = true
                when (label) {
                    0 -> {
                        kx.n_2.b(result)
                    }
                    1 -> {
                        kx.n_2.b(result)
                        awaitSignal = false
                    }
                    2 -> {
                        kx.n_2.b(result)
                        // A resume after the frame wait (label 2) steps the task, and then, since
                        // awaitSignal is still true, waits on signals before re-entering the loop.
                        val task = station.pendingTask
                        if (task != null) {
                            (task as TaskRunner).step()
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                if (awaitSignal) {
                    val dispatcher = station.signals
                    if (dispatcher != null) {
                        label = 1
                        if (dispatcher.h(this) === suspended) return suspended
                    }
                }

                // Alternates between frame callbacks and signals; only leaves by suspending
                while (true) {
                    if (station.pendingTask != null) {
                        val callback = FrameCallback(21)
                        label = 2
                        // If this wait completes without suspending, the task is stepped right
                        // away. pendingTask is read again because the wait may have changed it.
                        if (h1.k_2.o(context).f(h1.y0_2(callback, 0), this) === suspended) break
                        val task = station.pendingTask
                        if (task != null) {
                            (task as TaskRunner).step()
                        }
                    }
                    // A null signals dispatcher skips the wait, and the loop goes around again.
                    val dispatcher = station.signals
                    if (dispatcher != null) {
                        label = 1
                        if (dispatcher.h(this) === suspended) break
                    }
                }
                return suspended
            }
            2 -> {
                val viewModel = captured as SliderViewModel
                if (label == 0) {
                    kx.n_2.b(result)
                    val runner = androidx.compose.runtime.d_2.k(ChildScopeRunner(viewModel, 7))
                    val block = ResumableBlock(6, viewModel, null)
                    label = 1
                    my.v_2.a
                    val function = my.j.s(runner, BlockStep(block, null))
                    val flow = my.j.f(function, 0)
                    var value = flow.a(ny.p_2.a, this)
                    // Any result that is not suspended becomes Unit, so the body returns
                    // COROUTINE_SUSPENDED only when flow.a actually suspended.
                    if (value !== suspended) value = Unit
                    if ((if (value !== suspended) Unit else value) === suspended) return suspended
                    return Unit
                }
                if (label == 1) {
                    kx.n_2.b(result)
                    return Unit
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            3 -> {
                val manager = captured as ExternalMediaControlStateManager
                if (label == 0) {
                    kx.n_2.b(result)
                    val mediaPreferencesManager = manager.preferences
                    label = 1
                    // label is already 1, so a resume from a suspended write and a write that
                    // finished at once both fall through to the event send below.
                    var any = mediaPreferencesManager.store.putBoolean("hideExternalSkipWhileExhausted", true, this)
                    if (any !== suspended) any = Unit
                    if (any === suspended) return suspended
                } else if (label == 1) {
                    kx.n_2.b(result)
                } else if (label == 2) {
                    kx.n_2.b(result)
                    return Unit
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                val dispatcher = manager.events
                label = 2
                // label 2 makes the resume after the send finish with Unit.
                return if (dispatcher.i(Unit, this) === suspended) suspended else Unit
            }
            4 -> {
                if (label != 0) {
                    if (label == 1) {
                        kx.n_2.b(result)
                        return Unit
                    }
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                kx.n_2.b(result)
                val manager = captured as ExternalMediaPreferencesManager
                val state = manager.repository.updates
                val collector = FlowCollectorAdapter(EventHandler(manager, 12), 8)
                label = 1
                // COROUTINE_SUSPENDED is returned whatever state.a returns, so this body completes
                // only through a later resume at label 1.
                state.a(collector, this)
                return suspended
            }
            else -> {
                val viewModel = captured as ExternalMediaPreferencesViewModel
                if (label != 0) {
                    if (label == 1) {
                        kx.n_2.b(result)
                        return Unit
                    }
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                kx.n_2.b(result)
                val useCase = viewModel.onExternalMediaControlPreferencesUpdateUseCase
                // The cast throws if the use case holds any other manager type. The collection
                // below follows the same suspended-then-resume pattern as body 4.
                val manager = useCase.manager as ExternalMediaPreferencesManager
                val updates = manager.controlUpdates
                val collector = EventHandler(viewModel, 13)
                label = 1
                updates.a(collector, this)
                return suspended
            }
        }
    }
}
