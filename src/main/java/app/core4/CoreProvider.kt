package app.core4

import app.image.ImageLoader
import app.transition.TransitionSettings

/** Hands out the host's shared parts. */
interface CoreProvider {
    val transitionSettings: TransitionSettings
    val imageLoader: ImageLoader
    val callback: Callback
    val navigationHost: NavigationHost
}
