package app.ui.display

import android.util.Size
import app.log.TaggedLogger

/**
 * The device's safe display size, measured once per process by the first main activity.
 */
object DisplaySizes {
    @JvmField
    var initialized = false

    @JvmField
    var safeSize: Size = Size(0, 0)

    @JvmField
    val logger = TaggedLogger("DisplaySizes")
}
