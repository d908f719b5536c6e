package app.ui.balloon

import androidx.compose.runtime.snapshotFlow
import app.coroutine.AbortingFlow
import com.skydoves.balloon.compose.BalloonState
import h1.b1_2
import ky.f_2
import my.j

/**
 * Dismisses [balloon] when [visible] is false. Otherwise waits on the flow derived
 * from [anchorState], then shows the balloon above its anchor with [yOffset],
 * updating it before and after showing.
 */
suspend fun BalloonShowSuspend(
    visible: Boolean,
    balloon: BalloonState,
    yOffset: Int,
    anchorState: b1_2,
) {
    // A hidden state only dismisses; nothing below runs.
    if (!visible) {
        balloon.dismiss()
    } else {
        // Observe the anchor state through snapshot changes.
        val anchorChanges = j.l(snapshotFlow { anchorState.value })
        // Showing happens only after this call returns, so the balloon never appears before the
        // anchor flow step completes.
        j.o(AbortingFlow(anchorChanges, 17))
        f_2.c()
        balloon.update()
        balloon.showAlignTop(yOff = yOffset)
        f_2.c()
        balloon.update()
    }
}
