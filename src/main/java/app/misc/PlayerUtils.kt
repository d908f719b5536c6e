package app.misc

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

/**
 * View helpers shared by list adapters.
 */
object PlayerUtils {
    /** Inflates [layoutRes] with [parent]'s layout params, attaching it only when [attachToRoot]. */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)

    /** Reads a float dimension resource, such as an alpha value. */
    @JvmStatic
    fun getDimenFloat(resources: Resources, @DimenRes id: Int): Float = ResourcesCompat.getFloat(resources, id)
}
