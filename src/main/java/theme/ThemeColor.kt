package theme

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.obrezo.jr.R

/** The app's theme colours, resolved from the colour resources. */
enum class ThemeColor(@ColorRes private val resId: Int) {
    BACKGROUND(R.color.common__app_background),
    ALT_BACKGROUND(R.color.common__alt_background);

    @Composable
    fun color(): Color = colorResource(resId)
}
