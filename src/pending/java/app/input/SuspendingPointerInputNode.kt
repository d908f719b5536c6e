/*
 * Runs the suspending handler as a coroutine that starts on the first pointer event and feeds it
 * every later event through registered PointerHandler objects. Handler code suspends in
 * withPointerInputScope, which registers a PointerHandler under the lock. Each onPointerEvent call
 * resumes the handlers that wait for that pass: Initial and Final go in registration order, Main
 * in reverse. Reset, detach and pointer cancellation cancel the job with
 * PointerInputResetException, so the next event starts the handler again. resetPendingChanges lets
 * handlers that still see a pressed pointer receive a matching release.
 */
package app.input

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputResetException
import app.collection.MutableVector
import app.modifier.ModifierNode
import app.node.PointerInputModifierNode
import app.node.requireLayoutNode
import app.unit.Density
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Pointer input node implementation using suspending pointer input. */
class SuspendingPointerInputNode(var key1: Any?, var key2: Any?, var handler: PointerInputEventHandler?) :
    ModifierNode(), PointerInputScope, Density, PointerInputModifierNode {

    /**
     * Null means no handler is running; the next pointer event launches one.
     */
    var job: Job? = null
    /**
     * Last event seen in the Initial pass, or the release event built by resetPendingChanges.
     */
    var previousChanges: PointerEvent = emptyPointerEvent
    /**
     * Holds the latest event only while at least one of its pointers is pressed; otherwise it is
     * null.
     */
    var pendingChanges: PointerEvent? = null

    val pointerHandlers = MutableVector<PointerHandler>(arrayOfNulls<PointerHandler>(16))
    // Registration and dispatch both synchronize on the handler list itself
    val lock = pointerHandlers
    /**
     * Snapshot taken for each dispatch, so handlers that register or finish while being resumed do
     * not change the list being walked.
     */
    val pendingHandlers = MutableVector<PointerHandler>(arrayOfNulls<PointerHandler>(16))

    override fun getDensity(): Float = requireLayoutNode().density.getDensity()

    override fun getFontScale(): Float = requireLayoutNode().density.getFontScale()

    /**
     * Clears the job after cancelling, so the next event starts a new handler.
     */
    fun cancelJob() {
        val currentJob = job
        if (currentJob != null) {
            currentJob.cancel(PointerInputResetException())
            job = null
        }
    }

    override fun onReset() {
        cancelJob()
    }

    override fun onDetach() {
        cancelJob()
    }

    override fun onCancelPointerInput() {
        cancelJob()
    }

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: Long) {
        eventTime = bounds
        if (pass == PointerEventPass.Initial) {
            previousChanges = pointerEvent
        }
        if (job == null) {
            // Undispatched start runs the handler in this call up to its first suspension, so it
            // can register before the dispatch below delivers this event.
            job = coroutineScope.launch(
                start = CoroutineStart.UNDISPATCHED,
            ) {
                with(handler!!) { this@SuspendingPointerInputNode.invoke() }
            }
        }

        dispatchToHandlers(pointerEvent, pass)

        // Keeps the event only if some change is pressed. For example, an event whose every
        // pointer is released stores null.
        pendingChanges =
            pointerEvent.takeIf { !it.changes.all { inputChange -> !DispatchingFunction.isPressed(inputChange) } }
    }

    /**
     * If a pointer of the pending event is still pressed, dispatches a copy of that event with every
     * pointer released through all three passes and then forgets the pending event.
     */
    override fun resetPendingChanges() {
        pendingChanges?.let { pointerEvent ->
            if (pointerEvent.changes.any { pointerInputChange -> pointerInputChange.pressed }) {
                // Each copy is released at the same time and place it was last seen, with the
                // current pressed state recorded as the previous one, so it reads as a release.
                val modified = ArrayList<PointerInputChange>(pointerEvent.changes.size)
                for (index in pointerEvent.changes.indices) {
                    val change = pointerEvent.changes[index]
                    modified.add(
                        PointerInputChange(
                            change.id,
                            change.uptimeMillis,
                            change.position,
                            false,
                            change.pressure,
                            // previous uptime and position
                            change.uptimeMillis,
                            change.position,
                            // previous pressed state and initial consumption
                            change.pressed,
                            change.pressed,
                            change.type,
                            // no scroll delta
                            0L,
                        )
                    )
                }

                val cancelEvent = PointerEvent(modified, null)
                previousChanges = cancelEvent

                dispatchToHandlers(cancelEvent, PointerEventPass.Initial)
                dispatchToHandlers(cancelEvent, PointerEventPass.Main)
                dispatchToHandlers(cancelEvent, PointerEventPass.Final)

                // Clearing this prevents the same release from being sent twice.
                pendingChanges = null
            }
        }
    }

    fun dispatchToHandlers(pointerEvent: PointerEvent, pass: PointerEventPass) {
        // The copy is made under the lock because withPointerInputScope may add handlers
        // concurrently.
        synchronized(lock) { pendingHandlers.addAll(pendingHandlers.size, pointerHandlers) }

        try {
            when (pass) {
                //  Final and Initial dispatch in the same order
                PointerEventPass.Initial,
                PointerEventPass.Final -> {
                    val content = pendingHandlers.content
                    val size = pendingHandlers.size
                    for (i in 0 until size) {
                        val pointerHandler = content[i] as PointerHandler
                        if (pass == pointerHandler.pass) {
                            val continuation = pointerHandler.continuation
                            if (continuation != null) {
                                // The continuation is cleared before it is resumed, so a handler
                                // receives one event for each time it waits, and it may register
                                // again while being resumed.
                                pointerHandler.continuation = null
                                continuation.resume(pointerEvent)
                            }
                        }
                    }
                }
                // Main dispatches in reverse order
                PointerEventPass.Main -> {
                    var i = pendingHandlers.size - 1
                    val content = pendingHandlers.content
                    if (i < content.size) {
                        while (i >= 0) {
                            val pointerHandler = content[i] as PointerHandler
                            if (pass == pointerHandler.pass) {
                                val continuation = pointerHandler.continuation
                                if (continuation != null) {
                                    pointerHandler.continuation = null
                                    continuation.resume(pointerEvent)
                                }
                            }
                            i--
                        }
                    }
                }
            }
        } finally {
            // Runs even if a resumed handler throws, so the next dispatch starts from an empty
            // snapshot.
            pendingHandlers.clear()
        }
    }

    /**
     * The PointerHandler is both the receiver and the completion continuation of block. Block
     * starts under the lock right after registration, so a dispatch cannot take a snapshot between
     * the two.
     */
    suspend fun withPointerInputScope(block: suspend PointerHandler.() -> Any?): Any? =
        suspendCancellableCoroutine { continuation ->
            val pointerHandler = PointerHandler(this, continuation)
            synchronized(lock) {
                pointerHandlers.add(pointerHandler)
                block.createCoroutine(pointerHandler, pointerHandler).resume(Unit)
            }
            // Cancelling the caller passes the cause on to its PointerHandler.
            continuation.invokeOnCancellation { pointerHandler.cancel(it) }
        }

    /**
     * Set from the bounds argument of each onPointerEvent call.
     */
    var eventTime: Long = 0L
}
