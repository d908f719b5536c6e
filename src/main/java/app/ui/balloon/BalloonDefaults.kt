package app.ui.balloon

import androidx.lifecycle.LifecycleOwner
import com.obrezo.jr.R
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon

/**
 * Pure-function helper that stamps the shared tooltip default
 * styling onto any [Balloon.Builder]: wrap-content sizing, arrow
 * geometry, colors, padding, corner radius and elevation. It also
 * makes the balloon dismiss on click and binds it to the given
 * lifecycle owner.
 */
object BalloonDefaults {
    /**
     * Mutates the builder in place; per-use settings should be applied afterwards, since a later
     * setter call replaces an earlier one.
     */
    fun applyDefaults(builder: Balloon.Builder, lifecycleOwner: LifecycleOwner) {
        // Int.MIN_VALUE is the library's wrap-content size; a positive value would fix the size
        // instead.
        builder.setHeight(Int.MIN_VALUE)
        builder.setWidth(Int.MIN_VALUE)

        builder.setArrowPositionRules(
            ArrowPositionRules.ALIGN_ANCHOR,
        )
        builder.setBackgroundColorResource(
            R.color.component__tooltip__background,
        )
        builder.setPaddingHorizontalResource(
            R.dimen.component__tooltip__padding_horizontal,
        )
        builder.setPaddingVerticalResource(
            R.dimen.component__tooltip__padding_vertical,
        )
        builder.setArrowHeightResource(
            R.dimen.component__tooltip__arrow_height,
        )
        builder.setArrowWidthResource(
            R.dimen.component__tooltip__arrow_width,
        )
        builder.setCornerRadiusResource(
            R.dimen.component__tooltip__corner_radius,
        )
        builder.setElevationResource(
            R.dimen.component__tooltip__elevation,
        )

        builder.setDismissWhenClicked(true)
        // Binding to the owner lets the library dismiss the balloon with the owner's lifecycle
        // instead of leaving it shown.
        builder.setLifecycleOwner(lifecycleOwner)
    }
}
