package app.player3

import android.view.MotionEvent
import android.view.View
import com.obrezo.app.ui.player.ExpandedPlayerFragment
import com.obrezo.jr.R
import sensors.ClipboardUtils

/**
 * Touch listener that copies the track title to the clipboard when the touch is released,
 * then performs a click on the touched [View].
 */
class TrackTitleCopyListener(val trackTitle: String?, val fragment: ExpandedPlayerFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The copy happens only when the touch is released.
        if (event.action == MotionEvent.ACTION_UP) {
            trackTitle?.let { title ->
                if (title.isNotBlank()) {
                    fragment.context?.let { context ->
                        ClipboardUtils.copy(
                            context,
                            fragment.getString(R.string.track_title_label),
                            title,
                            fragment.getString(R.string.track_title_copy_confirmation),
                        )
                    }
                }
            }
            view.performClick()
        }
        // Every touch is consumed, so click handling relies on the explicit performClick.
        return true
    }
}
