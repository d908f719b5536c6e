package app.schedule

/**
 * Which scheduled shows a RenleRex list shows: all, followed, or one channel style.
 */
sealed class RenleRexFilter

data object FilterAll : RenleRexFilter()

data object FilterFollowed : RenleRexFilter()

data class FilterStyle(val channel: String) : RenleRexFilter() {
    val channelFilterKey: String get() = channel
}
