/*
 * Single function object with two roles, picked by the constructor used. The view model form
 * launches an ActionCoroutine in viewModelScope with the label, the flag and the offset. The other
 * form works on a ContentState: it applies the color filter spec only while the condition returns
 * true, and when the flag is set it mirrors the drawing first. The label and offset fields hold
 * different types in each role, so each branch casts them to its own types.
 */
package playlistdetail

import androidx.lifecycle.viewModelScope
import app.graphics.ColorFilter
import app.graphics.ColorFilterSpec
import app.graphics.drawscope.CachingPipeline
import app.artwork.ContentState
import app.graphics.util.LongHash
import app.ui.content.ActionCoroutine
import kotlinx.coroutines.launch

// Lambda
class PlaybackAction private constructor(private val kind: Int, private val owner: Any, private val flag: Boolean, private val label: Any, private val offset: Any?) : Function1<Any?, Any?> {
    constructor(viewModel: PlaylistDetailViewModel, label: String, effect: Boolean, offset: Long?) : this(0, viewModel, effect, label, offset)

    constructor(condition: Function0<*>, flag: Boolean, label: ColorFilterSpec, effect: ColorFilter) : this(1, condition, flag, label, effect)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (owner as PlaylistDetailViewModel).viewModelScope.launch(
                block = ActionCoroutine(owner as PlaylistDetailViewModel, label as String, flag, offset as Long?, null, 4)
            )
            Unit
        }
        else -> with(p1 as ContentState) {
            createPlaybackState()
            val pipeline = playbackState
            // The condition is evaluated on every call, so the filter follows its current value
            // rather than the value at construction.
            if ((owner as Function0<*>).invoke() as Boolean) {
                if (flag) {
                    // Mirror horizontally around the center, then restore the previous transform
                    val pivot = pipeline.currentPosition()
                    val layout = pipeline.trackPlayer
                    val previousSize = layout.size()
                    layout.canvas().save()
                    // The scale and the filter run inside try, so the layout is restored to its
                    // saved size even if applying the change throws.
                    try {
                        (layout.transform as CachingPipeline).scale(-1.0f, 1.0f, pivot)
                        pipeline.applyChange(label as ColorFilterSpec, offset as ColorFilter)
                    } finally {
                        LongHash.restore(layout, previousSize)
                    }
                } else {
                    pipeline.applyChange(label as ColorFilterSpec, offset as ColorFilter)
                }
            }
            Unit
        }
    }
}
