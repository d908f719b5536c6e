/*
 * Holds two refresh intervals: 15 seconds for fast updates, 10 minutes for slow ones.
 */
package app.model2

import org.joda.time.Duration

class TimingConstants : ChannelFilterEntity {
    companion object {
        val FAST_UPDATE_INTERVAL: Duration = Duration.standardSeconds(/* seconds */15)

        val SLOW_UPDATE_INTERVAL: Duration = Duration.standardMinutes(/* minutes */10)
    }
}
