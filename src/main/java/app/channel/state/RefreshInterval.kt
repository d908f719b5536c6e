package app.channel.state

import org.joda.time.Duration

/**
 * The interval is fixed at construction, so a different type needs a new instance.
 */
class RefreshInterval(val type: Int) {

    // type 1 refreshes daily, any other type every 15 minutes
    val interval: Duration = when (type) {
        1 -> Duration.standardDays(1)
        else -> Duration.standardMinutes(15)
    }
}
