// catchImpl is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import app.analytics.ChannelFactoryEvent
import app.billing.AppConfig
import app.common.TaskHolder
import app.flowops.ErrorHandler
import app.flowops.StatefulCollector
import app.lambdas.ProducerBlock
import app.library.PlaylistsViewModel
import app.playlists.PlaylistsManager
import app.retry.RetryPredicate
import app.transform.TransformSpec
import app.player.session.TrackReplenishCallback as PendingRequest
import app.ui.callbacks2.CallbackDispatcher
import app.common.ChannelFactory
import app.player.session.TrackReplenishCallback
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl

/**
 * kind decides both what the constructors store in upstream and downstream and which branch
 * collect takes. Both fields are Any? and are cast per branch, so a kind whose fields hold other
 * types fails with ClassCastException when collected.
 */
class ChannelCollector : Flow<Any?> {
    val kind: Int
    var upstream: Any?
    val downstream: Any?

    constructor(upstream: Flow<*>, downstream: Any?, kind: Int) {
        this.kind = kind
        this.upstream = upstream
        this.downstream = downstream
    }

    /**
     * The kind-only constructor fills both fields itself. Kind 8 leaves upstream null and stores
     * the result of my.j.g in downstream. Every other kind creates one channel, keeps it as
     * downstream and stores a value derived from it as upstream.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                this.upstream = null
                this.downstream = my.j.g(ProducerBlock(25, this, null))
            }
            else -> {
                val channel = ChannelFactory.create(-1, 6, null)
                this.upstream = my.d_2(channel)
                this.downstream = channel
            }
        }
    }

    /**
     * Branch 4 expects upstream to be another ChannelCollector and branch 10 an AbortingFlow. The
     * remaining branches collect upstream directly or through a wrapping collector that also gets
     * downstream.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                (upstream as Flow<Any?>).collect(collector)
            }
            1 -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(2, collector, downstream as PlaylistsManager))
            }
            2 -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(3, collector, downstream as AppConfig))
            }
            3 -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(5, collector, downstream as Set<*>))
            }
            4 -> {
                (upstream as ChannelCollector).collect(ChannelFactoryEvent(collector, downstream as TransformSpec))
            }
            5 -> {
                // Upstream failures are handed to the error handler instead of being rethrown
                val cause = (upstream as Flow<Any?>).catchImpl(collector)
                if (cause != null) {
                    (downstream as ErrorHandler).handle(collector, cause)
                }
            }
            6 -> {
                // Re-collects upstream while the predicate asks for another attempt
                var attempt = 0L
                var shallRetry = true
                while (shallRetry) {
                    // Cleared at the start of each pass, so a pass that completes without a cause
                    // ends the loop.
                    shallRetry = false
                    val cause = (upstream as Flow<Any?>).catchImpl(collector)
                    if (cause != null) {
                        // The predicate's result is cast to Boolean, so a non-Boolean return fails
                        // the collection with ClassCastException.
                        if ((downstream as RetryPredicate).shouldRetry(collector, cause, attempt) as Boolean) {
                            shallRetry = true
                            attempt++
                        } else {
                            // Once the predicate declines, the cause from the last attempt
                            // propagates and no further attempt is made.
                            throw cause
                        }
                    }
                }
            }
            7 -> {
                // A new trampoline is created per collect, so state is not shared across
                // collections.
                val trampoline = kotlin.jvm.internal.w_2(0)
                (upstream as Flow<Any?>).collect(StatefulCollector(trampoline, collector, downstream as SubscriptionMapping))
            }
            // Kind 8 collects downstream, not upstream, matching the constructor that leaves
            // upstream null for this kind.
            8 -> {
                (downstream as Flow<Any?>).collect(collector)
            }
            9 -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(16, collector, downstream as Function1<*, *>))
            }
            10 -> {
                (upstream as AbortingFlow).collect(DispatchingCollector(18, collector, downstream as TaskHolder))
            }
            11 -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(21, collector, downstream as TrackReplenishCallback))
            }
            else -> {
                (upstream as Flow<Any?>).collect(DispatchingCollector(25, collector, downstream as PlaylistsViewModel))
            }
        }
    }

    /**
     * Does nothing when upstream is null, as with kind 8. Otherwise upstream must be a
     * CallbackDispatcher or the cast throws.
     */
    fun deliver(value: Any?) {
        (upstream as CallbackDispatcher?)?.invoke(value)
    }

    /**
     * Rejects a request whose replenishHandler holds null before sending. send suspends until the
     * channel created in the kind-only constructor accepts the request.
     */
    suspend fun submit(request: PendingRequest) {
        if (request.replenishHandler.get() == null) {
            throw IllegalArgumentException("Only unused request can be put into the holder.")
        }
        (downstream as SendChannel<Any?>).send(request)
    }
}
