// AbortFlowException is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import app.analytics.ChannelFactoryEvent
import app.flowops.StatefulCollector
import app.playlist.store.StreamForwarder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Wraps an upstream flow and, on each collect, picks one wrapping collector and the integer code
 * passed to it from kind. Since kind is fixed at construction, every collection of one instance
 * takes the same branch.
 */
class AbortingFlow(val upstream: Flow<Any?>, val kind: Int) : Flow<Any?> {

    /**
     * Each branch calls upstream.collect exactly once in the caller's coroutine. Exceptions from
     * the upstream or the wrapper reach the caller, except the abort handled in branch 14.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kinds 0 to 10 use SuspendStateMachine with non-contiguous codes, e.g. kind 1 passes 2
        // and kind 2 passes 12. Kinds 11, 12 and 15 to 26 use ChannelFactoryEvent. Kinds 27, 28
        // and every other value, negatives included, use StreamForwarder.
        when (kind) {
            0 ->
                upstream.collect(SuspendStateMachine(collector, 0))
            1 ->
                upstream.collect(SuspendStateMachine(collector, 2))
            2 ->
                upstream.collect(SuspendStateMachine(collector, 12))
            3 ->
                upstream.collect(SuspendStateMachine(collector, 13))
            4 ->
                upstream.collect(SuspendStateMachine(collector, 14))
            5 ->
                upstream.collect(SuspendStateMachine(collector, 17))
            6 ->
                upstream.collect(SuspendStateMachine(collector, 18))
            7 ->
                upstream.collect(SuspendStateMachine(collector, 19))
            8 ->
                upstream.collect(SuspendStateMachine(collector, 21))
            9 ->
                upstream.collect(SuspendStateMachine(collector, 23))
            10 ->
                upstream.collect(SuspendStateMachine(collector, 26))
            11 ->
                upstream.collect(ChannelFactoryEvent(collector, 0))
            12 ->
                upstream.collect(ChannelFactoryEvent(collector, 7))
            13 -> {
                // A fresh ref is created per collect call, so nothing in it carries over between
                // two collections of the same instance.
                val ref = kotlin.jvm.internal.z_2(0)
                upstream.collect(DispatchingCollector(12, ref, collector))
            }
            14 -> {
                // Collection may be cut short; only aborts raised for this collection are swallowed
                val internalToken = Any()
                // This ref is likewise per call and is handed to StatefulCollector together with
                // the token below.
                val ref = kotlin.jvm.internal.z_2(0)
                try {
                    // StatefulCollector receives the same token object that the catch compares
                    // against, so an abort it raises with that owner ends only this collection.
                    upstream.collect(StatefulCollector(ref, collector, internalToken, 4))
                } catch (e: AbortFlowException) {
                    // Owners are compared by identity. An AbortFlowException owned by any other
                    // object, such as one raised by an outer operator, is rethrown so that the
                    // outer collection still ends. Swallowing it here would let the outer flow
                    // continue.
                    if (e.owner !== internalToken) throw e
                }
            }
            15 ->
                upstream.collect(ChannelFactoryEvent(collector, 8))
            16 ->
                upstream.collect(ChannelFactoryEvent(collector, 9))
            17 ->
                upstream.collect(ChannelFactoryEvent(collector, 10))
            18 ->
                upstream.collect(ChannelFactoryEvent(collector, 13))
            19 ->
                upstream.collect(ChannelFactoryEvent(collector, 18))
            20 ->
                upstream.collect(ChannelFactoryEvent(collector, 20))
            21 ->
                upstream.collect(ChannelFactoryEvent(collector, 21))
            22 ->
                upstream.collect(ChannelFactoryEvent(collector, 22))
            23 ->
                upstream.collect(ChannelFactoryEvent(collector, 24))
            24 ->
                upstream.collect(ChannelFactoryEvent(collector, 25))
            25 ->
                upstream.collect(ChannelFactoryEvent(collector, 26))
            26 ->
                upstream.collect(ChannelFactoryEvent(collector, 29))
            // The StreamForwarder branches differ only in the code passed: 1 for kind 27, 5 for
            // kind 28, and 8 for any unmatched kind.
            27 ->
                upstream.collect(StreamForwarder(collector, 1))
            28 ->
                upstream.collect(StreamForwarder(collector, 5))
            else ->
                upstream.collect(StreamForwarder(collector, 8))
        }
    }
}
