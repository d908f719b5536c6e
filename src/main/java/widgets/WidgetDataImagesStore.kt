package widgets

import android.content.SharedPreferences
import com.squareup.moshi.Moshi

/** The widgets' image data, kept in the "widgets" preferences as JSON written with [moshi]. */
class WidgetDataImagesStore(
    val sharedPreferences: SharedPreferences,
    val moshi: Moshi
)
