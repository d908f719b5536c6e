package bubble

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * A message bubble over [activity]: [layoutRes] is a TextView, shown in a window without focus
 * near [anchorView] and inside [boundsView]; [refresh] places it again after either changes.
 */
class SkipBubble(private val activity: Activity, @LayoutRes layoutRes: Int) {
    val bubbleView: TextView? = activity.layoutInflater.inflate(layoutRes, null) as? TextView
    var boundsView: View? = null
    var anchorView: View? = null
    var dimensions: BubbleDimensions? = null
    var showArrow: Boolean = false
    var dialog: Dialog? = null
        private set
    private var gravity = Gravity.CENTER
    private var nonIntrusive = false

    /** The bubble takes no focus and lets touches outside it through. */
    fun showNonIntrusively() {
        nonIntrusive = true
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        refresh()
    }

    /** Applies the dimensions and places the window over the anchor, within the bounds. */
    fun refresh() {
        val view = bubbleView ?: return
        dimensions?.let {
            val res = activity.resources
            view.setLineSpacing(res.getDimension(it.lineSpacingExtra), 1f)
            view.maxWidth = res.getDimensionPixelSize(it.maxWidth)
        }
        val window = dialog?.window ?: return
        window.setGravity(Gravity.TOP or Gravity.START)
        val location = IntArray(2)
        (anchorView ?: boundsView)?.getLocationInWindow(location)
        window.attributes = window.attributes.apply {
            x = location[0]
            y = location[1]
        }
    }

    fun show() {
        val view = bubbleView ?: return
        val bubble = Dialog(activity)
        (view.parent as? ViewGroup)?.removeView(view)
        bubble.setContentView(view)
        bubble.setCanceledOnTouchOutside(true)
        if (nonIntrusive) {
            bubble.window?.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
        dialog = bubble
        refresh()
        bubble.show()
    }
}
