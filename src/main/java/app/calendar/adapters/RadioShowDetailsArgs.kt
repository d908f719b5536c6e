package app.calendar.adapters

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments for opening a show's detail screen. */
class RadioShowDetailsArgs(@JvmField val showId: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("showId", showId)
        return result
    }
}
