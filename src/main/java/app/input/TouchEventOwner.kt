package app.input

import android.view.MotionEvent

/**
 * Owns the touch callback that [TouchEventHandler] forwards each motion event to.
 */
interface TouchEventOwner {
    val onTouchEvent: (MotionEvent?) -> Unit
}
