/*
 * Gives each RenleRexFilter case a Parcelable twin so that a filter can be stored in a Bundle, and
 * toFilter turns each twin back into the matching filter.
 */
package com.obrezo.app.ui.showBrowsing.scheduled

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import app.schedule.FilterAll
import app.schedule.FilterFollowed
import app.schedule.FilterStyle
import app.schedule.RenleRexFilter

@Keep
@Parcelize
sealed interface RenleRexFilterParcelable : Parcelable {

    fun toFilter(): RenleRexFilter

    data object All : RenleRexFilterParcelable {
        override fun toFilter(): RenleRexFilter = FilterAll
    }

    data object Followed : RenleRexFilterParcelable {
        override fun toFilter(): RenleRexFilter = FilterFollowed
    }

    /**
     * Only the channel filter key is carried, so a round trip through toParcelable and toFilter
     * rebuilds FilterStyle from that key alone.
     */
    data class Style(val channelFilterKey: String) : RenleRexFilterParcelable {
        override fun toFilter(): RenleRexFilter = FilterStyle(channelFilterKey)
    }
}
