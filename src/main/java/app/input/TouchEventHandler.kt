/*
 * Forwards a nullable MotionEvent to the controller's onTouchEvent callback; both kind branches
 * pass the event on unchanged.
 */
package app.input

import android.view.MotionEvent

class TouchEventHandler(val controller: TouchEventOwner, val kind: Int) : Function1<MotionEvent?, Unit> {

    override operator fun invoke(event: MotionEvent?) {
        when (kind) {
            0 -> controller.onTouchEvent.invoke(event)
            else -> controller.onTouchEvent.invoke(event)
        }
    }
}
