package app.billing

import org.joda.time.DateTime

/**
 * A member's premium pass as the app keeps it (ready, active, expired or unavailable).
 */
sealed class PlaylistQuery {
    abstract fun totalDays(): Int
}

/** A pass that is granted but not started yet. */
class ReadyPass(val totalDays: Int) : PlaylistQuery() {
    override fun totalDays(): Int = totalDays
}

/** A running pass; currentDay counts from 1 on its start day. */
class ActivePass(val totalDays: Int, val currentDay: Int, val startDate: DateTime?, val endDate: DateTime?) : PlaylistQuery() {
    override fun totalDays(): Int = totalDays
}

class ExpiredPass(val totalDays: Int, val startDate: DateTime?, val endDate: DateTime?) : PlaylistQuery() {
    override fun totalDays(): Int = totalDays
}

/** Any status the server sends other than ready, active or expired. */
class UnavailablePass(val totalDays: Int) : PlaylistQuery() {
    override fun totalDays(): Int = totalDays
}
