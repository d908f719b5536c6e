package com.obrezo.app.ui.showBrowsing.scheduled

import app.schedule.FilterAll
import app.schedule.FilterFollowed
import app.schedule.FilterStyle
import app.schedule.RenleRexFilter

/**
 * The when has no else branch, so adding a RenleRexFilter subtype fails to compile until it
 * is mapped here. This is the inverse of toFilter.
 */
fun RenleRexFilter.toParcelable(): RenleRexFilterParcelable {
    return when (this) {
        FilterAll -> RenleRexFilterParcelable.All
        FilterFollowed -> RenleRexFilterParcelable.Followed
        is FilterStyle -> RenleRexFilterParcelable.Style(channelFilterKey)
    }
}
