package freshness

import org.joda.time.DateTime

/**
 * Tells whether data fetched at a time is still fresh.
 */
interface FreshnessChecker {
    suspend fun checkFreshness(fetchedTime: DateTime): Boolean
}
