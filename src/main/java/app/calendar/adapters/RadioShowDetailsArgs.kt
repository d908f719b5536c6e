package app.calendar.adapters

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments for opening a show's detail screen: the show's slug, and the title and artists line that the screen
 * can show before the show loads (absent when only the slug is known).
 */
class RadioShowDetailsArgs(
    @JvmField val showId: String,
    @JvmField val title: String? = null,
    @JvmField val artistsTagline: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("showId", showId)
        result.putString("title", title)
        result.putString("artistsTagline", artistsTagline)
        return result
    }

    companion object {
        /** Read by the screen's navArgs(); a bundle without a show slug throws. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): RadioShowDetailsArgs = RadioShowDetailsArgs(
            requireNotNull(bundle.getString("showId")) { "Required argument \"showId\" is missing" },
            bundle.getString("title"),
            bundle.getString("artistsTagline"),
        )
    }
}
