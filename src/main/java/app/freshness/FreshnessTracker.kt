package app.freshness

import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Remembers when data was last known fresh and tells whether it still is: fresh until
 * lastFreshTime plus its validity (freshDuration, unless updateFreshTime gave another duration).
 */
open class FreshnessTracker(private val freshDuration: Duration) {
    var lastFreshTime: DateTime? = null

    private var validFor: Duration = freshDuration

    open fun updateFreshTime(freshServerTime: DateTime, duration: Duration?) {
        lastFreshTime = freshServerTime
        validFor = duration ?: freshDuration
    }

    /** Whether the data is still fresh at currentTime; never-fresh data is not. */
    open suspend fun restore(currentTime: DateTime): Boolean {
        val last = lastFreshTime ?: return false
        return currentTime.isBefore(last.plus(validFor))
    }
}
