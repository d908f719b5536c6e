package bubble

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * A message bubble over [activity]: [layoutRes] is a TextView, shown in a window without focus
 * near [anchorView] and inside [boundsView], placed by its gravity; [refresh] places it again after either changes.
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
        val anchor = anchorView ?: boundsView
        val location = IntArray(2)
        anchor?.getLocationInWindow(location)
        // The bubble takes its gravity within the anchor: top-start lays it at the anchor's corner, center centers it on the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val anchorFrame = Rect(location[0], location[1], location[0] + (anchor?.width ?: 0), location[1] + (anchor?.height ?: 0))
        val placed = Rect()
        Gravity.apply(gravity, view.measuredWidth, view.measuredHeight, anchorFrame, placed)
        window.attributes = window.attributes.apply {
            x = placed.left
            y = placed.top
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
