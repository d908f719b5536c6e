package app.misc

import androidx.appcompat.widget.Toolbar
import com.obrezo.app.ui.MainActivity

/** Posted on a newly made main toolbar: once it is laid out, the insets are applied to it again. */
class ToolbarInsetsRunnable(private val toolbar: Toolbar, private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.updateInsets(activity.insetsHandler, "new main toolbar ${toolbar.id}")
    }
}
