package app.core4

import android.content.Context
import app.image.ImageLoader
import app.transition.TransitionSettings

/**
 * The host whose parts a controller hands out. Parts set up later are checked on each read.
 */
interface CoreHost {
    val context: Context
    val transitionSettings: TransitionSettings
    val imageLoader: ImageLoader
    val pagerState: PagerState
    val queue: Queue
    val callback: Callback
    val requestHelper: RequestHelper
    val navigationHost: NavigationHost

    companion object {
        /** Throws when a part that is set up on start has not been yet. */
        @JvmStatic
        fun requireInit(part: Any?) {
            checkNotNull(part) { "Not initialized" }
        }

        /** Throws when a part that must be handed in has not been. */
        @JvmStatic
        fun requireSet(part: Any?) {
            checkNotNull(part) { "Not set" }
        }
    }
}
