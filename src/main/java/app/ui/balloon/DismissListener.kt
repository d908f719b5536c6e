package app.ui.balloon

import com.skydoves.balloon.OnBalloonDismissListener

/** Runs onDismiss when the balloon is dismissed. */
class DismissListener(private val onDismiss: Function0<Unit>) : OnBalloonDismissListener {
    override fun onBalloonDismiss() {
        onDismiss()
    }
}
