package app.ui.balloon

import android.view.MotionEvent
import android.view.View
import com.skydoves.balloon.OnBalloonOutsideTouchListener

/** Runs onDismiss when a touch lands outside the balloon. */
class OutsideTouchListener(private val onDismiss: Function0<Unit>) : OnBalloonOutsideTouchListener {
    override fun onBalloonOutsideTouch(view: View, event: MotionEvent) {
        onDismiss()
    }
}
