package app.ui.balloon

import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.Balloon

/**
 * Configures [Balloon.Builder] via [BalloonDefaults] and wires
 * dismiss / outside-touch listeners to [onDismiss].
 */
class BalloonBuilderConfigurator(
    private val lifecycleOwner: LifecycleOwner,
    private val onDismiss: Function0<Unit>,
) : Function1<Balloon.Builder, Unit> {
    override fun invoke(builder: Balloon.Builder) {
        BalloonDefaults.applyDefaults(builder, lifecycleOwner)

        // Both listeners forward to onDismiss.
        val dismissListener = DismissListener(onDismiss)
        val outsideTouchListener = OutsideTouchListener(onDismiss)
        // onDismiss is registered on two listeners, so it should tolerate being called more than
        // once for one dismissal.
        builder.setOnBalloonDismissListener(dismissListener)
        builder.setOnBalloonOutsideTouchListener(outsideTouchListener)
    }
}
