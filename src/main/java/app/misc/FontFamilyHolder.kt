package app.misc

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obrezo.jr.R

/**
 * The app's text font family: six Lato weights from light to black, each its own font resource
 * (the role of the waiting DelegateHolder bag's kind 23). The typography's fonts read it through
 * [TypeScale].
 */
class FontFamilyHolder {
    @JvmField
    val value: FontFamily = FontFamily(
        Font(R.font.lato_light, FontWeight.Light),
        Font(R.font.lato_regular, FontWeight.Normal),
        Font(R.font.lato_medium, FontWeight.Medium),
        Font(R.font.lato_semibold, FontWeight.SemiBold),
        Font(R.font.lato_bold, FontWeight.Bold),
        Font(R.font.lato_black, FontWeight.Black),
    )
}
