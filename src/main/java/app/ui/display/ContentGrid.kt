package app.ui.display

import app.log.TaggedLogger
import kotlinx.coroutines.CompletableDeferred

/**
 * The widest content-grid tile over both orientations, in pixels. It is computed once, and
 * [maxTileWidthReady] completes with it.
 */
object ContentGrid {
    @JvmField
    var maxTileWidth = 0

    @JvmField
    val maxTileWidthReady = CompletableDeferred<Int>()

    @JvmField
    val logger = TaggedLogger("ContentGrid")
}
