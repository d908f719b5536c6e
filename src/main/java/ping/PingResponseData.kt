package ping

import org.joda.time.DateTime

/** The service's answer to a ping: its current time. */
data class PingResponseData(val serverDateTime: DateTime)
