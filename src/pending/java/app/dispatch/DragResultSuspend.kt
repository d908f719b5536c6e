/*
 * Implements two suspending pointer routines as one resumable state machine, with label fixed by
 * the constructor used. Label 0 is built from a down event: it awaits pointer changes until one
 * whose b reaches 40 beyond the down event's b, and returns that change. Label 1 is built from a
 * timeout and an offset reference: it awaits a drag through DragDetection.awaitDrag and turns the
 * result into a DragOutcome. invoke first calls create, which copies the constructor data into a
 * new instance and stores the scope in receiver, then runs invokeSuspend on that instance.
 * switchCase, receiver and threshold hold the state kept across a suspension.
 */
package app.dispatch

import app.gestures.DragOutcome
import app.pointer.DragCallbacks
import kotlin.Unit
import kotlin.jvm.functions.Function2

class DragResultSuspend : qx.h_2, Function2<Any?, Any?, Any?> {

    /**
     * Holds 0 before the first run and 1 while suspended at the single await point; any other
     * value makes invokeSuspend throw.
     */
    var switchCase: Int = 0
    var receiver: Any? = null
    val label: Int
    /**
     * For label 1 this is the awaitDrag timeout; label 0 reuses it to keep its computed deadline
     * while suspended.
     */
    var threshold: Long = 0L
    val source: Any?

    constructor(threshold: Long, offsetRef: kotlin.jvm.internal.a0_2, completion: ox.a_2?) : super(completion) {
        label = 1
        this.threshold = threshold
        source = offsetRef
    }

    constructor(down: q2.t_2, completion: ox.a_2?) : super(completion) {
        label = 0
        source = down
    }

    /**
     * Each call yields a fresh instance starting at state 0, so one object is never resumed by two
     * runs. For label 0 threshold is not copied, because it is computed again from the down event.
     */
    override fun create(value: Any?, completion: ox.a_2): ox.a_2 {
        when (label) {
            0 -> {
                val next = DragResultSuspend(source as q2.t_2, completion)
                next.receiver = value
                return next
            }

            else -> {
                val next = DragResultSuspend(threshold, source as kotlin.jvm.internal.a0_2, completion)
                next.receiver = value
                return next
            }
        }
    }

         override fun invoke(a: Any?, b: Any?): Any? {
                val scope = a as q2.l0_2
                val completion = b as ox.a_2
                return when (label) {
                    0 -> (create(scope, completion) as DragResultSuspend).invokeSuspend(Unit)
                    else -> (create(scope, completion) as DragResultSuspend).invokeSuspend(Unit)
                }
            }

        override fun invokeSuspend(suspendResult: Any?): Any? {
            when (label) {
                0 -> {
                    val suspended: Any? = px.a_2.COROUTINE_SUSPENDED
                    val state = switchCase
                    var deadline: Long
                    var scope: q2.l0_2
                    var change: q2.t_2
                    if (state != 0) {
                        if (state != 1) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        deadline = threshold
                        scope = receiver as q2.l0_2
                        kx.n_2.b(suspendResult)
                        change = suspendResult as q2.t_2
                        // On resume the awaited change arrives as suspendResult and is returned at
                        // once if it already meets the deadline; otherwise the loop below waits
                        // again.
                        if (change.b >= deadline) {
                            return change
                        }
                    } else {
                        kx.n_2.b(suspendResult)
                        scope = receiver as q2.l0_2
                        val downTime = (source as q2.t_2).b
                        scope.g()
                        // wait for a change at least 40 ms after the down event
                        deadline = 40L + downTime
                    }
                    // Scope, deadline and state 1 are saved before each await so that a resumed
                    // call can rebuild its locals. Example: a down b of 1000 gives deadline 1040;
                    // changes with b 1010 and 1030 loop again, and one with 1045 is returned.
                    do {
                        receiver = scope
                        threshold = deadline
                        switchCase = 1
                        val next = PointerEvents.awaitChange(scope, this, 3)
                        if (next === suspended) {
                            return suspended
                        }
                        change = next as q2.t_2
                    } while (change.b < deadline)
                    return change
                }

                else -> {
                    val offsetRef = source as kotlin.jvm.internal.a0_2
                    var outcome: Enum<*> = px.a_2.COROUTINE_SUSPENDED
                    val state = switchCase
                    val scope: q2.l0_2
                    var result = suspendResult
                    if (state != 0) {
                        if (state != 1) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        scope = receiver as q2.l0_2
                        kx.n_2.b(result)
                    } else {
                        kx.n_2.b(result)
                        scope = receiver as q2.l0_2
                        val timeout = threshold
                        // offsetRef is handed to the callback, and its a value is read again after
                        // awaitDrag returns.
                        val onDrag = DragCallbacks(offsetRef, 16)
                        receiver = scope
                        switchCase = 1
                        val next = DragDetection.awaitDrag(scope, timeout, onDrag, this)
                        if (next === outcome) {
                            return outcome
                        }
                        result = next
                    }
                    // a drag counts only when an offset was recorded (not the unspecified value)
                    if ((result as q2.t_2?) != null && (offsetRef.a and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                        outcome = DragOutcome.Drag
                    } else {
                        // Without a recorded drag, the change from scope.f.K.a decides the
                        // outcome: if q2.s_2.d accepts it, a() is called on it and Up is returned,
                        // otherwise Cancel.
                        val change = lx.b0_2.E(scope.f.K.a) as q2.t_2
                        if (q2.s_2.d(change)) {
                            change.a()
                            outcome = DragOutcome.Up
                        } else {
                            outcome = DragOutcome.Cancel
                        }
                    }
                    return outcome
                }
            }
        }
}
