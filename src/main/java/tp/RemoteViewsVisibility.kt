/*
 * Switches a remote view between visible and gone, never to invisible.
 */
package tp

import android.view.View
import android.widget.RemoteViews

fun RemoteViews.setVisible(viewId: Int) = setViewVisibility(viewId, View.VISIBLE)

fun RemoteViews.setGone(viewId: Int) = setViewVisibility(viewId, View.GONE)

/**
 * False hides the view with GONE, which frees its space.
 */
fun RemoteViews.setVisibleIf(viewId: Int, visible: Boolean) = if (visible) setVisible(viewId) else setGone(viewId)
