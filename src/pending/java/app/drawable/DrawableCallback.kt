/*
 * Routes a drawable's invalidate and schedule callbacks to one of two targets chosen by kind. Each
 * callback method branches on the same kind and casts target to the type that branch expects. A
 * target of the wrong type throws ClassCastException on the first callback.
 */
package app.drawable

import android.graphics.drawable.Drawable
import c2.Elapsed
import oq.PlaybackController
import oq.PlaybackUtils

// Kind 0 forwards to a parent drawable; any other kind updates the controller's state
// and schedules on the shared handler.
class DrawableCallback(
    val target: Any?,
    val kind: Int
) : Drawable.Callback {
    override fun invalidateDrawable(drawable: Drawable) {
        when (kind) {
            0 -> (target as ParentDrawable).invalidateSelf()
            else -> {
                val controller = target as PlaybackController
                // Each invalidation adds one to tickCount and recomputes the elapsed value from
                // the controller's startTime.
                controller.tickCount.value = controller.tickCount.value + 1
                controller.mutableElapsed.value = Elapsed(PlaybackUtils.elapsedSince(controller.startTime))
            }
        }
    }

    /**
     * when_ is an uptime-based time, and postAtTime uses the same base, so it is passed through
     * unchanged.
     */
    override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, when_: Long) {
        when (kind) {
            0 -> (target as ParentDrawable).scheduleSelf(runnable, when_)
            else -> PlaybackUtils.handler.value.postAtTime(runnable, when_)
        }
    }

    /**
     * Removal goes to the same shared handler that scheduling used, so the runnable is cancelled
     * where it was posted.
     */
    override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
        when (kind) {
            0 -> (target as ParentDrawable).unscheduleSelf(runnable)
            else -> PlaybackUtils.handler.value.removeCallbacks(runnable)
        }
    }
}
