/*
 * One Function1 whose constructor id picks a branch; each branch casts the captured first and
 * second to the types it needs and acts on the argument. Branches clear a Glide request, map list
 * indices, link constraints, remove a continuation from a worker queue, handle back and D-pad
 * keys, track on-screen bounds and create numbered subscriptions. Wrong types throw
 * ClassCastException.
 */
package app.cache

import actions.ActionHandlerImpl
import anchorlinks.AnchorLinks
import android.graphics.Rect
import android.view.View
import app.compose.text.EditorState
import app.compose.text.EditorUtils
import app.compose.text.SelectionMode
import app.player.ui.ResultCode
import app.ui.content.LambdaDispatcher
import app.worker.WorkerQueue
import com.bumptech.glide.RequestManager
import constraints.ConstraintReference
import constraints.ConstraintScope
import constraints.ConstraintTarget
import cursor.CursorController
import focus.FocusNavigator
import focus.FocusNavigatorImpl
import keyinput.KeyEventUtils
import keyinput.KeyEventWrapper
import keys.ItemKeyFactory
import kotlinx.coroutines.CancellableContinuation
import layout.EditorLayout
import layout.LayoutUtils
import state.MutableValue
import subscriptions.Event
import subscriptions.Subscription
import subscriptions.SubscriptionIds
import targetlinks.TargetLinks

/**
 * Single-argument function whose behaviour is chosen by [id], working on the captured [first] and [second] values.
 */
class DispatchingLambda(
    val id: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                (first as RequestManager).clear(second as EntryTransaction)
                return Unit
            }
            1, 2 -> {
                // arg is a list position; for example 2 picks the third element, and a position
                // outside the list throws IndexOutOfBoundsException.
                val index = (arg as Number).toInt()
                return (first as LambdaDispatcher).invoke((second as List<*>)[index])
            }
            3 -> {
                val scope = arg as ConstraintScope
                // Places the scope's top against the reference's bottom and its bottom against the
                // target, both with zero margin.
                AnchorLinks.linkTo(scope.top, (first as ConstraintReference).bottom, 0f, 6)
                TargetLinks.linkTo(scope.bottom, second as ConstraintTarget, 0f, 6)
                return Unit
            }
            4, 5 -> {
                val index = (arg as Number).toInt()
                (first as LambdaDispatcher).invoke((second as List<*>)[index])
                // Unlike ids 1 and 2, the dispatcher's result is dropped and a fixed
                // ResultCode.RESULT returned.
                return ResultCode.RESULT
            }
            6 -> {
                val queue = first as WorkerQueue
                val continuation = second as CancellableContinuation<*>
                // The lock keeps the removal from racing any other code holding queue.lock; remove
                // drops the first equal entry and does nothing if it is absent.
                synchronized(queue.lock) {
                    @Suppress("UNCHECKED_CAST")
                    (queue.items as ArrayList<Any?>).remove(continuation)
                }
                return Unit
            }
            7 -> {
                val index = (arg as Number).toInt()
                // Same index lookup as ids 1 and 2, but over an ArrayList and through
                // ItemKeyFactory.
                return (first as ItemKeyFactory).invoke((second as ArrayList<*>)[index])
            }
            8 -> {
                val keyEvent = (arg as KeyEventWrapper).nativeKeyEvent
                val handled: Boolean
                // Back key (4) leaves selection mode
                if ((first as EditorState).selectionMode() == SelectionMode.Selection && keyEvent.keyCode == 4) {
                    // Only an event whose type is 1 clears the cursor through update(null) and
                    // counts as handled; any other type, key or mode returns false.
                    val type = KeyEventUtils.eventType(keyEvent)
                    if (type == 1) {
                        (second as CursorController).update(null)
                        handled = true
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            9 -> {
                val keyEvent = (arg as KeyEventWrapper).nativeKeyEvent
                val navigator = first as FocusNavigator
                val device = keyEvent.device
                // A null device, or any key other than 19 to 23, leaves handled false.
                var handled = false
                // D-pad key-down events (keycodes 19-23) from a D-pad capable, non-keyboard source move the focus
                if (device != null && (device.supportsSource(513) && ((!device.isVirtual
                            || keyEvent.source == 33554433) && (KeyEventUtils.eventType(keyEvent) == 2 && keyEvent.source != 257)))) {
                    if (EditorUtils.isKey(19, keyEvent)) {
                        handled = (navigator as FocusNavigatorImpl).moveFocus(5, true)
                    } else if (EditorUtils.isKey(20, keyEvent)) {
                        handled = (navigator as FocusNavigatorImpl).moveFocus(6, true)
                    } else if (EditorUtils.isKey(21, keyEvent)) {
                        handled = (navigator as FocusNavigatorImpl).moveFocus(3, true)
                    } else if (EditorUtils.isKey(22, keyEvent)) {
                        handled = (navigator as FocusNavigatorImpl).moveFocus(4, true)
                    } else if (EditorUtils.isKey(23, keyEvent)) {
                        // Key 23 counts as handled even when no action handler is set.
                        val actionHandler = (second as EditorState).actionHandler
                        if (actionHandler != null) {
                            (actionHandler as ActionHandlerImpl).perform()
                        }
                        handled = true
                    }
                }
                return handled
            }
            10 -> {
                val coords = arg as EditorLayout
                val bounds = LayoutUtils.boundsOf(coords, true)
                val rect = Rect()
                (first as View).getWindowVisibleDisplayFrame(rect)
                val left = rect.left.toFloat()
                val top = rect.top.toFloat()
                val right = rect.right.toFloat()
                val bottom = rect.bottom.toFloat()
                val visible = second as MutableValue
                // True when the bounds intersect the visible window frame
                val withinRight = bounds.left < right
                val withinLeft = (left < bounds.right) and withinRight
                // Comparisons are strict, so touching edges count as not visible: with frame
                // bottom 1000 and bounds top 1000, the result is false.
                visible.value = (bounds.top < bottom) and withinLeft and (top < bounds.bottom)
                return Unit
            }
            else -> {
                val event = arg as Event
                // Reads and advances the shared counter under SubscriptionIds.lock so two calls
                // here cannot get the same id: if nextId is 7, this subscription gets 7 and the
                // counter becomes 8.
                val subscriptionId = synchronized(SubscriptionIds.lock) {
                    val current = SubscriptionIds.nextId
                    SubscriptionIds.nextId = 1 + current
                    current
                }
                // first and second become the subscription's two callbacks, in that order.
                return Subscription(subscriptionId, event, first as Function1<*, *>, second as Function1<*, *>)
            }
        }
    }
}
