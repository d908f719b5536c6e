package app.ui.password

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.ui.insets.InsetSizes

/** Keeps a password screen's bottom spacer as tall as the bottom inset, so its buttons stay clear of it. */
class BottomInsetSpacerUpdater(private val spacer: View) : (InsetSizes) -> Unit {
    override fun invoke(sizes: InsetSizes) {
        spacer.updateLayoutParams<ViewGroup.LayoutParams> { height = sizes.bottomPx }
    }
}
